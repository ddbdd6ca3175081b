/*
 * Each time it runs, sets the value returned by the captured view model's isRestoring() accessor
 * to false, then returns Unit. The view model is fixed at construction.
 */
package com.renvozo.picchi.business.solratro.views.history;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagAction implements Function0 {

    public final OperationHistoryViewModel viewModel;

    public ResetFlagAction(OperationHistoryViewModel operationHistoryViewModel) {
        this.viewModel = operationHistoryViewModel;
    }
    @Override
    public final Object invoke() {
        this.viewModel.isRestoring().setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
