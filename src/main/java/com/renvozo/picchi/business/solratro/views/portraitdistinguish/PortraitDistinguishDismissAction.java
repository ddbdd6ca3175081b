/*
 * Holds one of two dismiss actions chosen by variant: 0 treats target as a MutableState and sets
 * it to false, and any other value treats target as a HomeViewModel and sends it TapEventFive.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.runtime.MutableState;

import app.home.state.HomeUiEvent;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PortraitDistinguishDismissAction implements Function0 {
    public final int variant;
    /**
     * Typed as Object because its runtime type depends on variant; a mismatched pair fails with
     * ClassCastException only when invoke runs.
     */
    public final Object target;

    public PortraitDistinguishDismissAction(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((MutableState) this.target).setValue(false);
                return Unit.INSTANCE;
            default:
                ((HomeViewModel) this.target).handleIntent(HomeUiEvent.TapEventFive.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
