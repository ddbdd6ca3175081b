package androidx.compose.foundation.gestures;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds a selector and one captured value, cast per branch.
 */
public final class F0_2 implements Function0 {
    public final int a;
    public final Object b;

    public F0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            // Any selector other than 0 and 1 runs the captured Function0, discards its result and
            // returns Unit.
            default:
                ((Function0) this.b).invoke();
                return Unit.INSTANCE;
        }
    }
}
