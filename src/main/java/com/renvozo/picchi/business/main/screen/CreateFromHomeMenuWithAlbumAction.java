/*
 * Closes the sidebar and dispatches an album-picker navigation event that carries
 * MediaType.LIVE_PHOTO, tagged as a home or project menu create according to the sidebar selection
 * at the moment of the tap.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.runtime.State;

import agent.action.NavigationTarget;
import app.project.state.SidebarUiState;

import com.renvozo.picchi.business.main.model.AgentEnterFromType;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;
import com.renvozo.picchi.business.sidebar.views.SidebarState;
import com.renvozo.picchi.businessv2.album.MediaType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateFromHomeMenuWithAlbumAction implements Function0 {
    public final SidebarState sidebarState;
    public final MainEventViewModel mainEventViewModel;
    public final State stateHolder;

    public CreateFromHomeMenuWithAlbumAction(SidebarState sidebarState, MainEventViewModel mainEventViewModel, State stateHolder) {
        this.sidebarState = sidebarState;
        this.mainEventViewModel = mainEventViewModel;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        this.sidebarState.close();
        // Same entry-type rule as the plain create action: a null selectedProjectId means
        // HOME_MENU_CREATE, anything else PROJECT_MENU_CREATE. The differences are the LIVE_PHOTO
        // media type in the sixth argument and 412 instead of 444 as the last argument.
        NavigationTarget.OpenAlbumPicker eventData = new NavigationTarget.OpenAlbumPicker(null, ((SidebarUiState) this.stateHolder.getValue()).selectedProjectId == null ? AgentEnterFromType.HOME_MENU_CREATE : AgentEnterFromType.PROJECT_MENU_CREATE, null, null, null, MediaType.LIVE_PHOTO, 0, 412);
        MainEventViewModel mainEventViewModel = this.mainEventViewModel;
        mainEventViewModel.dispatchEvent(eventData);
        return Unit.INSTANCE;
    }
}
