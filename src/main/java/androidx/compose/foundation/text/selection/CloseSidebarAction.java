package androidx.compose.foundation.text.selection;

import com.renvozo.picchi.business.sidebar.views.SidebarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseSidebarAction implements Function0 {
    public final int selector;
    public final Object target;

    public CloseSidebarAction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.selector) {
            default:
                ((SidebarState) this.target).close();
                return Unit.INSTANCE;
        }
    }
}
