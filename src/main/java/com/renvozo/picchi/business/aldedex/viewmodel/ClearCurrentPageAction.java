/*
 * No-argument callback that completes a deferred page change on the root view model and returns
 * Unit.
 */
package com.renvozo.picchi.business.aldedex.viewmodel;

import com.renvozo.picchi.business.aldedex.model.AldeDexPage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearCurrentPageAction implements Function0 {

    public final AldeDexPage page;

    public final AldeDexRootVM viewModel;

    public ClearCurrentPageAction(AldeDexRootVM viewModel, AldeDexPage page) {
        this.viewModel = viewModel;
        this.page = page;
    }

    @Override
    public final Object invoke() {
        AldeDexRootVM viewModel = this.viewModel;
        // Only switches when the page is still the pending one.
        if (viewModel.getPendingPage() == this.page) {
            viewModel.switchPage(this.page);
            // Clearing after the switch makes a repeated call with the same page do nothing,
            // because the identity check no longer matches once the pending page is null.
            viewModel.setPendingPage(null);
        }
        return Unit.INSTANCE;
    }
}
