/*
 * Writes false into visibleState, but only when SolraTroScreenKt.readKeyboardFlag returns true for
 * that same state; otherwise the state is left as is.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissDialogAction implements Function0 {
    public final SolraTroViewModel viewModel;
    public final MutableState visibleState;

    public DismissDialogAction(SolraTroViewModel viewModel, MutableState visibleState) {
        this.viewModel = viewModel;
        this.visibleState = visibleState;
    }

    public final Object invoke() {
        // This is the only use of the view model: getClass() throws NullPointerException if
        // viewModel is null.
        this.viewModel.getClass();
        if (SolraTroScreenKt.readKeyboardFlag(visibleState)) {
            this.visibleState.setValue(false);
        }

        return Unit.INSTANCE;
    }
}
