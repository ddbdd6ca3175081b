/*
 * Function1 that dispatches on its kind over two captured values, b and c. Kind 0 passes b as a
 * Transition and c as its TransitionAnimationState to TransitionKt.g, together with the
 * DisposableEffectScope argument. Any other kind passes b, c and the List argument to
 * RangeSliderState.Companion's a.
 */
package androidx.compose.animation.core;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.runtime.DisposableEffectScope;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;

public final class N_2 implements Function1 {
    public final int a;
    public final Object b;
    public final Object c;

    public N_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.a) {
            case 0:
                // The cast fails with ClassCastException if the argument is not a
                // DisposableEffectScope.
                return TransitionKt.g((Transition) this.b, (Transition.TransitionAnimationState) this.c, (DisposableEffectScope) arg);
            default:
                return ((RangeSliderState.Companion) null).a((Function0) this.b, (ClosedFloatingPointRange) this.c, (List) arg);
        }
    }
}
