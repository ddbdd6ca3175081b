/*
 * A no-argument callback that sends the HomeViewModel a FakeDialogTapped intent with the IMAGE
 * media type each time it runs.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.home.state.HomeUiEvent;

public final class HomeOpenEventAction implements Function0<Unit> {
    public final HomeViewModel $viewModel;

    public HomeOpenEventAction(HomeViewModel viewModel) {
        this.$viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        // A new event object is built on every call rather than reused.
        HomeUiEvent.FakeDialogTapped fakeDialogTapped = new HomeUiEvent.FakeDialogTapped(com.renvozo.picchi.businessv2.album.MediaType.IMAGE);
        this.$viewModel.handleIntent(fakeDialogTapped);
    }
}
