package androidx.compose.foundation;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SelectionListLambda implements Function0 {
    public final int kind;
    public final Object target;

    public SelectionListLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // kind fixes what target must be. A mismatched pair fails with ClassCastException only
        // when invoke runs.
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                // Any kind other than 0 or 1 returns target unchanged as a list.
                return (List) this.target;
        }
    }
}
