/*
 * Function0 that dispatches on its kind with receiver b. Kind 0 passes b as an AnimationState to
 * SuspendAnimationKt.d. Any other kind passes b as a FlowRowOverflowScopeImpl to that class's
 * static b.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.layout.FlowRowOverflowScopeImpl;

import kotlin.jvm.functions.Function0;

public final class u implements Function0 {
    public final int a;
    public final Object b;

    public u(Object receiver, int kind) {
        this.a = kind;
        this.b = receiver;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SuspendAnimationKt.d((AnimationState) this.b);
            default:
                return FlowRowOverflowScopeImpl.b((FlowRowOverflowScopeImpl) this.b);
        }
    }
}
