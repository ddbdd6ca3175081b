/*
 * Click callback that sends the home view model a FakeDialogTapped event for images every time it
 * runs.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import app.home.state.HomeUiEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearHomeAction implements Function0<Unit> {
    public final HomeViewModel viewModel;

    public ClearHomeAction(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        dispatchFakeDialogTap();
        return Unit.INSTANCE;
    }

    /**
     * The media type is fixed at IMAGE. What the tap then does is left to the view model's
     * handleIntent.
     */
    public final void dispatchFakeDialogTap() {
        this.viewModel.handleIntent(new HomeUiEvent.FakeDialogTapped(com.renvozo.picchi.businessv2.album.MediaType.IMAGE));
    }
}
