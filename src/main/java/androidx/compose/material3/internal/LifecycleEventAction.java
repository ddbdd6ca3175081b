/*
 * A one-argument callback chosen by kind. Kind 0 forwards a Lifecycle.Event to
 * AccessibilityServiceStateProvider_androidKt.c. Any other kind takes a String and shows a toast
 * from a fixed string resource, returning Unit.
 */
package androidx.compose.material3.internal;

import androidx.lifecycle.Lifecycle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import toast.ToastUtil;

public final class LifecycleEventAction implements Function1 {
    public final int kind;

    public LifecycleEventAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return AccessibilityServiceStateProvider_androidKt.c((Lifecycle.Event) value);
            default:
            {
                String message = (String) value;
                ToastUtil.show(2131953609);
                return Unit.INSTANCE;
            }
        }
    }
}
