package androidx.compose.foundation.text.selection;

import io.ktor.http.cio.MultipartEvent;

import kotlin.jvm.functions.Function0;

public final class P_2 implements Function0 {
    public final int selector;
    public final Object target;

    public P_2(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.selector) {
            default:
                return ((MultipartEvent.MultipartPart) this.target).b;
        }
    }
}
