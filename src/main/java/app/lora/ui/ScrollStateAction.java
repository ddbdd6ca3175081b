/*
 * Runs one of three actions on a single stored target, chosen by the kind value given at
 * construction. The target must have the type that kind expects, or the cast in invoke fails.
 */
package app.lora.ui;

import androidx.compose.foundation.ScrollState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScrollStateAction implements Function0 {
    public final Object target;
    public final int kind;

    public ScrollStateAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int currentKind = this.kind;
        // kind 0 runs the target as a Function0; kind 1 returns what ScrollState.c gives for the
        // target; any other kind, such as 2, calls the target as a Function1 with true.
        if (currentKind != 0) {
            if (currentKind != 1) {
                ((Function1)this.target).invoke(true);
                return Unit.INSTANCE;
            } else {
                return ScrollState.c((ScrollState)this.target);
            }
        } else {
            ((Function0)this.target).invoke();
            return Unit.INSTANCE;
        }
    }
}
