package androidx.compose.foundation.gestures;

import holder.UnsetMarker;
import holder.ValueHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// The kind selects which value this instance supplies.
public final class ConstantSupplier implements Function0 {
    public final int kind;

    public ConstantSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 delegates, kind 1 yields Unit, and every other kind builds a holder.
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (kind) {
            case 1:
                return Unit.INSTANCE;
            default:
                // A fresh holder starts unset on every call, so no two callers share one.
                return new ValueHolder<>(UnsetMarker.INSTANCE);
        }
    }
}
