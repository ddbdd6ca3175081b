/*
 * Callback that sends a HomeEvent.ResetEvent to the captured HomeViewModel each time it is
 * invoked.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import creatordnaprofile.HomeEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetEventAction implements Function0 {
    public final HomeViewModel viewModel;

    public ResetEventAction(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A new ResetEvent, built with argument 0, is created on each invocation rather than
        // shared.
        HomeEvent.ResetEvent event = new HomeEvent.ResetEvent(0);
        this.viewModel.sendEvent(event);
        return Unit.INSTANCE;
    }
}
