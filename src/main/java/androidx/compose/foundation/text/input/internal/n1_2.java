package androidx.compose.foundation.text.input.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class n1_2 implements Function1 {
    public final int a;
    public final Function0 b;

    public n1_2(Function0 action, int selector) {
        this.a = selector;
        this.b = action;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object event) {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            default:
                return this.b.invoke();
        }
    }
}
