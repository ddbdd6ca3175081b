/*
 * Callback that sends a new ResetEvent built with the argument 0 to the captured HomeViewModel and
 * then returns Unit.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import homemodel.HomeEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeViewModelAction implements Function0 {
    public final HomeViewModel viewModel;

    public HomeViewModelAction(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        HomeViewModel homeViewModel = this.viewModel;
        // A fresh ResetEvent is created on each call, unlike the singleton events that the other
        // click actions pass to handleEvent.
        homeViewModel.handleEvent(new HomeEvent.ResetEvent(0));
        return Unit.INSTANCE;
    }
}
