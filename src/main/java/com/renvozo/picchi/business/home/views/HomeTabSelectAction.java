/*
 * Callback that dispatches a new SelectTab agent event to the MainEventViewModel. The event is
 * built from a fixed tab name string, false and 6.
 */
package com.renvozo.picchi.business.home.views;

import agent.AgentEvent;

import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeTabSelectAction implements Function0 {
    public final MainEventViewModel eventViewModel;

    public HomeTabSelectAction(MainEventViewModel mainEventViewModel) {
        this.eventViewModel = mainEventViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MainEventViewModel eventViewModel = this.eventViewModel;
        // A new SelectTab object is built on every call rather than reused.
        eventViewModel.dispatchEvent(new AgentEvent.SelectTab("首页", false, 6));
        return Unit.INSTANCE;
    }
}
