package androidx.compose.foundation.lazy.grid;

import androidx.compose.foundation.text.contextmenu.internal.PlatformDefaultTextContextMenuProviders_androidKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class p_2 implements Function0 {
    public final int a;
    public final State b;

    public p_2(State state, int selector) {
        this.a = selector;
        this.b = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            default:
                return PlatformDefaultTextContextMenuProviders_androidKt.c((MutableState) this.b);
        }
    }
}
