/*
 * Hides the overlay by writing false, but only when SolraTroScreenKt.readOverlayFlag reports it as
 * shown. Otherwise invoke does nothing.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissIfVisibleAction implements Function0 {
    public final SolraTroViewModel viewModel;
    public final MutableState overlayState;

    public DismissIfVisibleAction(SolraTroViewModel solraTroViewModel, MutableState mutableState) {
        this.viewModel = solraTroViewModel;
        this.overlayState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Checking first means no state write happens when the overlay is already hidden.
        if (SolraTroScreenKt.readOverlayFlag(this.overlayState)) {
            this.overlayState.setValue(false);
        }
        return Unit.INSTANCE;
    }
}
