/*
 * Wraps three one-argument callbacks in a single Function1. The kind field picks the branch, and
 * each branch casts both the stored target and the argument before passing them on.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.ui.text.input.ImeAction;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AnimationTextSelectionFunction1 implements Function1 {
    // Selects the branch taken in invoke().
    public final int kind;
    /**
     * Its type must match kind: a Function2 for 0, a LegacyTextFieldState for 1, and a
     * SelectionManager otherwise.
     */
    public final Object target;

    public AnimationTextSelectionFunction1(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                return SuspendAnimationKt.h((Function2) this.target, (AnimationScope) p0);
            case 1:
                return LegacyTextFieldState.b((LegacyTextFieldState) this.target, (ImeAction) p0);
            default:
                // Any kind other than 0 or 1 reaches this branch, and the argument must then be a
                // Long.
                return SelectionManager.e((SelectionManager) this.target, (Long) p0);
        }
    }
}
