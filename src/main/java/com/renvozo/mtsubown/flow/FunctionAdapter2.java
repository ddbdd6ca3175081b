package com.renvozo.mtsubown.flow;

import androidx.compose.runtime.MutableState;

import app.home.state.HomeUiEvent;
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One Function0 serving three callbacks chosen by kind. target must have the type its kind casts
 * to, or invoke throws ClassCastException.
 */
public final class FunctionAdapter2 implements Function0 {
    public final int kind;
    public final Object target;

    public FunctionAdapter2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new PayHandler$activityLifecycleCallbacks$2$1((PayHandler) this.target);
            case 1:
                ((HomeViewModel) this.target).handleIntent(new HomeUiEvent.IntroCardTapped(0));
                return Unit.INSTANCE;
            // Any kind other than 0 or 1 ends here and clears the state.
            default:
                ((MutableState) this.target).setValue(null);
                return Unit.INSTANCE;
        }
    }
}
