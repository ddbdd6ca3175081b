/*
 * Each time it runs, calls l(null, FALSE) on the captured view model's restoring field, then
 * returns Unit. The view model is fixed at construction.
 */
package com.renvozo.picchi.business.solratro.views.history;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagCopyAction implements Function0 {

    public final OperationHistoryViewModel viewModel;

    public ResetFlagCopyAction(OperationHistoryViewModel operationHistoryViewModel) {
        this.viewModel = operationHistoryViewModel;
    }
    @Override
    public final Object invoke() {
        this.viewModel.restoring.l(null, Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
