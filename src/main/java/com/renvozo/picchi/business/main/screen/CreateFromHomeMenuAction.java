/*
 * Handles a create tap from the sidebar menu by closing the sidebar and then dispatching an
 * album-picker navigation event to the main event view model.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.runtime.State;

import agent.action.NavigationTarget;
import app.project.state.SidebarUiState;

import com.renvozo.picchi.business.main.model.AgentEnterFromType;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;
import com.renvozo.picchi.business.sidebar.views.SidebarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateFromHomeMenuAction implements Function0 {
    public final SidebarState sidebarState;
    public final MainEventViewModel mainEventViewModel;
    public final State stateHolder;

    public CreateFromHomeMenuAction(SidebarState sidebarState, MainEventViewModel mainEventViewModel, State stateHolder) {
        this.sidebarState = sidebarState;
        this.mainEventViewModel = mainEventViewModel;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        this.sidebarState.close();
        // The entry type is HOME_MENU_CREATE when the current SidebarUiState has no
        // selectedProjectId and PROJECT_MENU_CREATE for any non-null id; the state is read when
        // the action runs, not when it was built.
        NavigationTarget.OpenAlbumPicker eventData = new NavigationTarget.OpenAlbumPicker(null, ((SidebarUiState) this.stateHolder.getValue()).selectedProjectId == null ? AgentEnterFromType.HOME_MENU_CREATE : AgentEnterFromType.PROJECT_MENU_CREATE, null, null, null, null, 0, 444);
        MainEventViewModel mainEventViewModel = this.mainEventViewModel;
        mainEventViewModel.dispatchEvent(eventData);
        return Unit.INSTANCE;
    }
}
