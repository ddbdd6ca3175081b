/*
 * A no-argument callback that, each time it runs, passes the TapEventFive singleton to the
 * captured HomeViewModel's handleIntent and returns Unit.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.home.state.HomeUiEvent;

public final class HomeSearchAction implements Function0<Unit> {
    public final HomeViewModel $viewModel;

    public HomeSearchAction(HomeViewModel viewModel) {
        this.$viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        // The event is a shared singleton, so no new object is created per call.
        this.$viewModel.handleIntent(HomeUiEvent.TapEventFive.INSTANCE);
    }
}
