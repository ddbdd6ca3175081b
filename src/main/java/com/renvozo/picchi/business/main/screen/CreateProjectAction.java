/*
 * Sidebar create handler that either asks for a dialog or starts agent creation. When the
 * liveEnabled flag and the LivePhotoConfig setting are both on, it only sets showDialog to true
 * and returns, so the sidebar stays open and no event is sent. Otherwise it closes the sidebar and
 * dispatches an AgentCreateEvent.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.renvozo.picchi.business.main.model.AgentEnterFromType;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;
import com.renvozo.picchi.business.sidebar.views.SidebarState;
import com.renvozo.picchi.foundation.http.helper.LivePhotoConfig;


import event.MainEvent.AgentCreateEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateProjectAction implements Function0 {
    public final MainEventViewModel eventViewModel;
    public final MutableState liveEnabled;
    public final State projectState;
    public final SidebarState sidebarState;
    public final MutableState showDialog;

    public CreateProjectAction(SidebarState sidebarState, MainEventViewModel mainEventViewModel, MutableState mutableState, MutableState mutableState2, State state) {
        this.sidebarState = sidebarState;
        this.eventViewModel = mainEventViewModel;
        this.liveEnabled = mutableState;
        this.showDialog = mutableState2;
        this.projectState = state;
    }

    @Override
    public final Object invoke() {
        // Both checks must pass to take the dialog path. For example, liveEnabled true with the
        // config setting off falls through to a normal create.
        if (((Boolean) this.liveEnabled.getValue()).booleanValue()) {
            if (LivePhotoConfig.Settings.get().enabled) {
                this.showDialog.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }
        // Reached only on the non-dialog path, and it runs before the event is dispatched.
        this.sidebarState.close();
        // No current project attributes the create to the home menu; otherwise it counts as a
        // project menu create. projectState is the open project id (SolraTroViewModel.projectIdFlow),
        // as the other sidebar actions read it.
        this.eventViewModel.dispatchEvent(new AgentCreateEvent(null, this.projectState.getValue() == null ? AgentEnterFromType.HOME_MENU_CREATE : AgentEnterFromType.PROJECT_MENU_CREATE, null, null, null, null, 0, 444));
        return Unit.INSTANCE;
    }
}
