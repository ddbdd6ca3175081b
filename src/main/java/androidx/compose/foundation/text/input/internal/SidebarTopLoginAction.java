package androidx.compose.foundation.text.input.internal;

import com.renvozo.picchi.business.sidebar.views.SidebarLoginTrigger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SidebarTopLoginAction implements Function0 {
    public final int kind;
    public final Object target;

    public SidebarTopLoginAction(Object target, int selector) {
        this.kind = selector;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own. Selector 1 runs in the written AccountSdkLoginActivity's own code.
        switch (this.kind) {
            default:
                ((Function1) this.target).invoke(SidebarLoginTrigger.TOP);
                return Unit.INSTANCE;
        }
    }
}
