/*
 * Wraps two no-argument actions in one Function0 chosen by kind: run another Function0, or dismiss
 * a subscription shop dialog fragment.
 */
package agent.editor.nativeguide;

import com.renvozo.picchi.business.subscription.SubscriptionShopDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissCallback implements Function0 {
    public final int kind;
    public final Object target;

    public DismissCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // kind 0 requires target to be a Function0, and any other kind requires the fragment. A
        // mismatch fails on the cast.
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            default:
                ((SubscriptionShopDialogFragment) this.target).dismiss();
                return Unit.INSTANCE;
        }
    }
}
