/*
 * Cancels the view model's generation with a null argument, then writes false into its
 * cancelDialogVisible flow.
 */
package com.renvozo.picchi.business.solratro.screen;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class ClearFlagAction implements Function0 {
    public final SolraTroViewModel viewModel;

    public ClearFlagAction(SolraTroViewModel solraTroViewModel) {
        this.viewModel = solraTroViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SolraTroViewModel solraTroViewModel = this.viewModel;
        // The flag is written only after cancelGeneration returns, so an exception from it leaves
        // the dialog flag unchanged.
        solraTroViewModel.cancelGeneration(null);
        StateFlowImpl cancelDialogVisible = solraTroViewModel.cancelDialogVisible;
        cancelDialogVisible.l(null, Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
