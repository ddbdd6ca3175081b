/*
 * Bundles three no-argument actions into one Function0, with kind choosing which one runs on
 * target.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeekableStateFunction0 implements Function0 {
    // Selects the branch taken in invoke().
    public final int kind;
    /**
     * A SeekableTransitionState for kind 0, another Function0 for kind 1, and a MutableState of
     * Boolean otherwise.
     */
    public final Object target;

    public SeekableStateFunction0(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SeekableTransitionState.a((SeekableTransitionState) this.target);
            case 1:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            default:
                ((MutableState) this.target).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
