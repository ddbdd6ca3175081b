package androidx.compose.foundation.text.input.internal;

import com.renvozo.picchi.business.sidebar.views.SidebarLoginTrigger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class O0_2 implements Function0 {
    public final int a;
    public final Object b;

    public O0_2(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own. Selector 1 runs in the written AccountSdkLoginActivity's own code.
        switch (this.a) {
            default:
                ((Function1) this.b).invoke(SidebarLoginTrigger.TOP);
                return Unit.INSTANCE;
        }
    }
}
