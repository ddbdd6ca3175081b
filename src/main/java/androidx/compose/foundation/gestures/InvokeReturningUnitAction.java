package androidx.compose.foundation.gestures;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds a selector and one captured value, cast per branch.
 */
public final class InvokeReturningUnitAction implements Function0 {
    public final int kind;
    public final Object target;

    public InvokeReturningUnitAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            // Any selector other than 0 and 1 runs the captured Function0, discards its result and
            // returns Unit.
            default:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }
}
