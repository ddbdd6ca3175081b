/*
 * A no-argument callback whose intent depends on the expanded flag captured when it was built:
 * true sends TapEventFour to the HomeViewModel, and false sends TapEventSix.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.home.state.HomeUiEvent;

public final class HomeToggleAction implements Function0<Unit> {
    public final boolean $isExpanded;
    public final HomeViewModel $viewModel;

    public HomeToggleAction(boolean isExpanded, HomeViewModel viewModel) {
        this.$isExpanded = isExpanded;
        this.$viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        // The flag is fixed at construction, so a callback built while expanded keeps sending
        // TapEventFour even after the expansion changes, and switching needs a new instance.
        if (this.$isExpanded) {
            this.$viewModel.handleIntent(HomeUiEvent.TapEventFour.INSTANCE);
        } else {
            this.$viewModel.handleIntent(HomeUiEvent.TapEventSix.INSTANCE);
        }
    }
}
