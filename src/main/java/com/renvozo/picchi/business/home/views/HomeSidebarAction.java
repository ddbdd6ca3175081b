/*
 * On each call it sends TapEventEight to the HomeViewModel, records a picchi_sidebar_click
 * analytics event with a page_name parameter, and then calls the navigation callback with a null
 * argument, in that order.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;
import com.renvozo.picchi.foundation.util.AnalyticsUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.home.state.HomeUiEvent;
import tracking.TrackParams;

public final class HomeSidebarAction implements Function0<Unit> {
    public final Function1<? super String, Unit> $onNavigate;
    public final HomeViewModel $viewModel;

    public HomeSidebarAction(HomeViewModel viewModel, Function1<? super String, Unit> onNavigate) {
        this.$viewModel = viewModel;
        this.$onNavigate = onNavigate;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        this.$viewModel.handleIntent(HomeUiEvent.TapEventEight.INSTANCE);
        AnalyticsUtil.trackEventWithParams("picchi_sidebar_click",
                TrackParams.build("page_name", "\u9996\u9875", AnalyticsUtil.INSTANCE, "picchi_sidebar_click",
                "eventId"));
        // The navigation callback gets null rather than a route string, and it runs only after the
        // intent and analytics calls have returned.
        this.$onNavigate.invoke(null);
    }
}
