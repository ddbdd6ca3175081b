/*
 * Runs one of two actions on a stored target, chosen by kind. kind 0 runs the target as a
 * Function0 and returns Unit.
 */
package app.lora.ui;

import androidx.compose.foundation.ScrollState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScrollStateFunction implements Function0 {
    public final Object target;
    public final int kind;

    public ScrollStateFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int currentKind = this.kind;
        // Any nonzero kind casts the target to ScrollState and returns the result of
        // ScrollState.a.
        if (currentKind != 0) {
            return ScrollState.a((ScrollState)this.target);
        } else {
            ((Function0)this.target).invoke();
            return Unit.INSTANCE;
        }
    }
}
