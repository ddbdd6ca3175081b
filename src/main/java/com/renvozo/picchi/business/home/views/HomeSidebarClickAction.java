/*
 * Sidebar click handler that runs three steps in a fixed order. It sends the Sidebar event to the
 * view model, records a sidebar click analytics event with a fixed page_name, and then calls
 * onNavigate.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;
import com.renvozo.picchi.foundation.util.AnalyticsTracker;

import homemodel.HomeEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tracking.EventParams;

public final class HomeSidebarClickAction implements Function0 {
    public final HomeViewModel viewModel;
    public final Function1 onNavigate;

    public HomeSidebarClickAction(HomeViewModel homeViewModel, Function1 function1) {
        this.viewModel = homeViewModel;
        this.onNavigate = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        HomeViewModel viewModel = this.viewModel;
        Function1 onNavigate = this.onNavigate;
        viewModel.handleEvent(HomeEvent.Sidebar.INSTANCE);
        AnalyticsTracker.track("picchi_sidebar_click", EventParams.build("page_name", "首页", AnalyticsTracker.INSTANCE, "picchi_sidebar_click", "eventId"));
        // onNavigate always receives null here, so the function supplied for it has to accept a
        // null argument.
        onNavigate.invoke(null);
        return Unit.INSTANCE;
    }
}
