package androidx.compose.foundation.text.input.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ArgumentIgnoringAction implements Function1 {
    public final int kind;
    public final Function0 action;

    public ArgumentIgnoringAction(Function0 action, int selector) {
        this.kind = selector;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object event) {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                return this.action.invoke();
        }
    }
}
