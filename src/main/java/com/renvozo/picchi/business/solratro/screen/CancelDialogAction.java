/*
 * Handles the cancel button of a dialog. It records a click with the fixed label through
 * SolraTroTracker, clears the view model's grid state, and then hides the dialog.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroTracker;
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CancelDialogAction implements Function0 {
    public final SolraTroViewModel viewModel;
    public final MutableState dialogVisible;

    public CancelDialogAction(SolraTroViewModel solraTroViewModel, MutableState mutableState) {
        this.viewModel = solraTroViewModel;
        this.dialogVisible = mutableState;
    }

    @Override
    public final Object invoke() {
        SolraTroViewModel solraTroViewModel = this.viewModel;
        SolraTroTracker.trackClick(solraTroViewModel, "取消");
        solraTroViewModel.clearGridState();
        // The dialog is hidden last, so tracking and the grid reset have already run when the
        // visibility state changes.
        this.dialogVisible.setValue(Boolean.valueOf(false));
        return Unit.INSTANCE;
    }
}
