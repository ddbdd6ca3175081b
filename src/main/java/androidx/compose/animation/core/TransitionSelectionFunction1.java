/*
 * Routes one argument to one of two handlers by kind, passing the stored target along with it.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

public final class TransitionSelectionFunction1 implements Function1 {
    // Selects the branch taken in invoke().
    public final int kind;
    /**
     * This is a Transition when kind is 0 and a SelectionManager otherwise; the argument is then a
     * DisposableEffectScope or a Long.
     */
    public final Object target;

    public TransitionSelectionFunction1(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                return TransitionKt.i((Transition) this.target, (DisposableEffectScope) p0);
            // Any nonzero kind reaches this branch, negatives included.
            default:
                return SelectionManager.d((SelectionManager) this.target, (Long) p0);
        }
    }
}
