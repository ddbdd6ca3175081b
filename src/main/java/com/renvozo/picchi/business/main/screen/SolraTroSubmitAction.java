/*
 * Confirms a pending project deletion: it reads the pending project id from the current sidebar UI
 * state and, when one is set, sends a ConfirmDeleteProject event to the sidebar view model.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.runtime.State;

import app.project.state.ProjectListEvent;
import app.project.state.SidebarUiState;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import navigation.OverlayNavController;

public final class SolraTroSubmitAction implements Function0 {
    public final State uiState;
    public final SidebarViewModel sidebarViewModel;
    public final OverlayNavController editorSession;
    public final SolraTroViewModel solraTroViewModel;

    public SolraTroSubmitAction(State uiState, SidebarViewModel sidebarViewModel, OverlayNavController editorSession, SolraTroViewModel solraTroViewModel) {
        this.uiState = uiState;
        this.sidebarViewModel = sidebarViewModel;
        this.editorSession = editorSession;
        this.solraTroViewModel = solraTroViewModel;
    }

    @Override
    public final Object invoke() {
        // Read at invoke time, so the id comes from the latest SidebarUiState rather than the
        // state when the action was built.
        String pendingDeleteProjectId = ((SidebarUiState) this.uiState.getValue()).pendingDeleteProjectId;
        // With no delete pending the action does nothing and just returns Unit.
        if (pendingDeleteProjectId != null) {
            // The event also carries the overlay nav controller and the SolraTro view model's
            // projectId as it stands at this moment.
            this.sidebarViewModel.handleIntent(new ProjectListEvent.ConfirmDeleteProject(pendingDeleteProjectId, this.editorSession, this.solraTroViewModel.projectId));
        }
        return Unit.INSTANCE;
    }
}
