/*
 * A no-argument callback that passes the TapEventNine singleton intent to the HomeViewModel it
 * captured; it reads no UI state and sends the same intent on every call.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.home.state.HomeUiEvent;

public final class HomeRefreshAction implements Function0<Unit> {
    public final HomeViewModel $viewModel;

    public HomeRefreshAction(HomeViewModel viewModel) {
        this.$viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        this.$viewModel.handleIntent(HomeUiEvent.TapEventNine.INSTANCE);
    }
}
