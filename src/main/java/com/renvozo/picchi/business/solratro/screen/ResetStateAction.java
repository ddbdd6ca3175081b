/*
 * Hides a dialog and sets its pending value to null. If the view model has a pending command, it
 * also clears that flag together with the image-editing flag.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final SolraTroViewModel viewModel;
    public final MutableState visibleState;
    public final MutableState pendingState;

    public ResetStateAction(SolraTroViewModel solraTroViewModel, MutableState mutableState, MutableState mutableState2) {
        this.viewModel = solraTroViewModel;
        this.visibleState = mutableState;
        this.pendingState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The two local states are reset every time, whatever the view model holds.
        this.visibleState.setValue(false);
        this.pendingState.setValue(null);
        SolraTroViewModel solraTroViewModel = this.viewModel;
        // isImageEditing is reset only inside this branch. When no command is pending, it keeps
        // its current value.
        if (solraTroViewModel.hasPendingCommand) {
            solraTroViewModel.hasPendingCommand = false;
            solraTroViewModel.isImageEditing = false;
        }
        return Unit.INSTANCE;
    }
}
