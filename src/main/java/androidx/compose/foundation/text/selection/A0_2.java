package androidx.compose.foundation.text.selection;

import com.renvozo.picchi.business.sidebar.views.SidebarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class A0_2 implements Function0 {
    public final int selector;
    public final Object target;

    public A0_2(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        Object obj = this.target;
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (i) {
            default:
                ((SidebarState) obj).close();
                return Unit.INSTANCE;
        }
    }
}
