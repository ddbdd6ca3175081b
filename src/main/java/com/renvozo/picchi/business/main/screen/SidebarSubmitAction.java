/*
 * Sidebar submit handler. At call time it reads the project id from the editor UI state. If the id
 * is present, it sends the sidebar view model a SubmitEvent with that id, the held EditStateHolder
 * and the SolraTro view model's editorId.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.runtime.State;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel;

import contract.AgentEditorUiState;
import contract.SidebarIntent.SubmitEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import navigation.EditStateHolder;

public final class SidebarSubmitAction implements Function0 {
    public final SolraTroViewModel solraTroViewModel;
    public final EditStateHolder source;
    public final State stateHolder;
    public final SidebarViewModel sidebarViewModel;

    public SidebarSubmitAction(State state, SidebarViewModel sidebarViewModel, EditStateHolder editStateHolder, SolraTroViewModel solraTroViewModel) {
        this.stateHolder = state;
        this.sidebarViewModel = sidebarViewModel;
        this.source = editStateHolder;
        this.solraTroViewModel = solraTroViewModel;
    }

    @Override
    public final Object invoke() {
        SolraTroViewModel solraTroViewModel;
        // stateHolder must hold an AgentEditorUiState, or the cast throws.
        String str = ((AgentEditorUiState) this.stateHolder.getValue()).projectId;
        // A null project id means nothing is submitted, and the call still returns normally.
        if (str != null) {
            solraTroViewModel = this.solraTroViewModel;
            this.sidebarViewModel.submit(new SubmitEvent(str, this.source, solraTroViewModel.editorId));
        }
        return Unit.INSTANCE;
    }
}
