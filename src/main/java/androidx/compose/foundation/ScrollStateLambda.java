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
        switch (this.kind) {
            case 0:
                // Kind 0 expects a ScrollState target. Any other kind sends a trigger event to the
                // view model.
                return ScrollState.a((ScrollState) this.target);
            default:
                ((HomeViewModel) this.target).onEvent(HomeEvent.Trigger.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
