package androidx.compose.foundation.text.input.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitReturningAction implements Function0 {
    public final int kind;
    public final Object target;

    public UnitReturningAction(Object target, int selector) {
        this.kind = selector;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }
}
