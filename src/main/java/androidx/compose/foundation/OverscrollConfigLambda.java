package androidx.compose.foundation;

import holder.EmptyValue;
import holder.ValueHolder;

import kotlin.jvm.functions.Function0;

public final class OverscrollConfigLambda implements Function0 {
    public final int kind;

    public OverscrollConfigLambda(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                // The default kind builds a new holder on every call, so results are never shared
                // between callers.
                return new ValueHolder<>(EmptyValue.INSTANCE);
        }
    }
}
