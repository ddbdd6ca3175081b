/*
 * Sidebar click handler that closes the sidebar and then dispatches an AgentCreateEvent. The event
 * records where the create came from, based on the editor UI state as it stands at click time.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.runtime.State;

import com.renvozo.picchi.business.main.model.AgentEnterFromType;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;
import com.renvozo.picchi.business.sidebar.views.SidebarState;

import contract.AgentEditorUiState;

import event.MainEvent.AgentCreateEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateEntryAction implements Function0 {
    public final MainEventViewModel eventViewModel;
    public final State projectState;
    public final SidebarState sidebarState;

    public CreateEntryAction(SidebarState sidebarState, MainEventViewModel mainEventViewModel, State state) {
        this.sidebarState = sidebarState;
        this.eventViewModel = mainEventViewModel;
        this.projectState = state;
    }

    @Override
    public final Object invoke() {
        this.sidebarState.close();
        // projectState must hold an AgentEditorUiState, or the cast throws. A null currentProject
        // reports HOME_MENU_CREATE, and any open project reports PROJECT_MENU_CREATE. The value is
        // read on each invoke rather than at construction, so it reflects the latest state.
        this.eventViewModel.dispatchEvent(new AgentCreateEvent(null, ((AgentEditorUiState) this.projectState.getValue()).currentProject == null ? AgentEnterFromType.HOME_MENU_CREATE : AgentEnterFromType.PROJECT_MENU_CREATE, null, null, null, null, 0, 444));
        return Unit.INSTANCE;
    }
}
