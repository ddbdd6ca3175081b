/*
 * Click callback that sends the EventClick event to the captured HomeViewModel and then returns
 * Unit.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import homemodel.HomeEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeEventClickAction implements Function0 {
    public final HomeViewModel viewModel;

    public HomeEventClickAction(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        HomeViewModel viewModel = this.viewModel;
        // EventClick is a shared singleton, so every click passes the same event object to
        // handleEvent.
        viewModel.handleEvent(HomeEvent.EventClick.INSTANCE);
        return Unit.INSTANCE;
    }
}
