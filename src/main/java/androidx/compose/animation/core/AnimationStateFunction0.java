/*
 * Packs three unrelated no-argument callbacks into one Function0, and kind picks which one acts on
 * target.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimationStateFunction0 implements Function0 {
    // Selects the branch taken in invoke().
    public final int kind;
    /**
     * Cast in invoke() to AnimationState, List or MutableState according to kind; a mismatched
     * pair throws ClassCastException.
     */
    public final Object target;

    public AnimationStateFunction0(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SuspendAnimationKt.d((AnimationState) this.target);
            case 1:
                // Returns the list's size, boxed as an Integer.
                return ((List) this.target).size();
            // Every kind other than 0 and 1 lands here and sets the state to false.
            default:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
