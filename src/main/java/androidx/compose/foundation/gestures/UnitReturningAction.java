package androidx.compose.foundation.gestures;

import com.renvozo.picchi.business.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds no captured value. Only selector 0 produces a delegated result; the other branches return
 * Unit.
 */
public final class UnitReturningAction implements Function0 {
    public final int kind;

    public UnitReturningAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            case 1:
                // the value is read but not used
                boolean launched = MainActivity.isStarted;
                return Unit.INSTANCE;
            // Any selector other than 0 and 1 does nothing and returns Unit.
            default:
                return Unit.INSTANCE;
        }
    }
}
