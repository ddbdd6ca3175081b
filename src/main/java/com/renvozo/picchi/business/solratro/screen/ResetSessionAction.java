/*
 * Ends the view model's session by calling updateSession(null), then passing false to l on its
 * sessionActive flow; returns Unit.
 */
package com.renvozo.picchi.business.solratro.screen;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class ResetSessionAction implements Function0 {
    public final SolraTroViewModel viewModel;

    @Override
    public final Object invoke() {
        SolraTroViewModel viewModel = this.viewModel;
        viewModel.updateSession(null);
        StateFlowImpl flow = viewModel.sessionActive;
        Boolean bool = Boolean.valueOf(false);
        // getClass throws NullPointerException if sessionActive is null, before l is reached.
        flow.getClass();
        flow.l(null, bool);
        return Unit.INSTANCE;
    }

    public ResetSessionAction(SolraTroViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
