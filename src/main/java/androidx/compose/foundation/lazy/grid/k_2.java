package androidx.compose.foundation.lazy.grid;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuComponent;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class k_2 implements Function2 {
    public final int a;
    public final Object b;

    public k_2(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            default:
                return DefaultTextContextMenuDropdownProvider_androidKt.c((TextContextMenuComponent) this.b, (Composer) first, (Integer) second);
        }
    }
}
