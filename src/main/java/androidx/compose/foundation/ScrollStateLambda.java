package androidx.compose.foundation;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import event.HomeEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScrollStateLambda implements Function0 {
    public final int kind;
    public final Object target;

    public ScrollStateLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                ((HomeViewModel) this.target).onEvent(HomeEvent.Trigger.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
