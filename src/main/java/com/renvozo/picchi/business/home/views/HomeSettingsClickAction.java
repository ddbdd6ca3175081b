/*
 * Click callback that asks the captured HomeViewModel to handle the Settings event and then
 * returns Unit.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import homemodel.HomeEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeSettingsClickAction implements Function0 {
    public final HomeViewModel viewModel;

    public HomeSettingsClickAction(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        HomeViewModel viewModel = this.viewModel;
        // Settings is a singleton event, so the view model receives the same instance on every
        // tap.
        viewModel.handleEvent(HomeEvent.Settings.INSTANCE);
        return Unit.INSTANCE;
    }
}
