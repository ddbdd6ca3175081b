/*
 * Resets dismissal state in one call: visibleState becomes false, pendingCallback becomes null,
 * and the view model's two flags are cleared. Returns Unit.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissSolraTroAction implements Function0 {
    public final SolraTroViewModel viewModel;
    public final MutableState visibleState;
    public final MutableState pendingCallback;

    @Override
    public final Object invoke() {
        Boolean bool = Boolean.valueOf(false);
        this.visibleState.setValue(bool);
        this.pendingCallback.setValue(null);
        SolraTroViewModel viewModel = this.viewModel;
        // dismissRequested is cleared only together with pendingDismiss; if pendingDismiss is
        // already false, dismissRequested keeps whatever value it has.
        if (viewModel.pendingDismiss) {
            viewModel.pendingDismiss = false;
            viewModel.dismissRequested = false;
        }
        return Unit.INSTANCE;
    }

    public DismissSolraTroAction(SolraTroViewModel viewModel, MutableState visibleState, MutableState pendingCallback) {
        this.viewModel = viewModel;
        this.visibleState = visibleState;
        this.pendingCallback = pendingCallback;
    }
}
