/*
 * Moves the selection of an OperationHistoryViewModel one step forward. It reads the selected
 * index and the historyItems list and writes the following item into selectedItem.
 */
package com.renvozo.picchi.business.solratro.views.history;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class SelectNextHistoryAction implements Function0 {
    public final OperationHistoryViewModel viewModel;

    public SelectNextHistoryAction(OperationHistoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        OperationHistoryViewModel operationHistoryViewModel = this.viewModel;
        StateFlowImpl stateFlow = operationHistoryViewModel.historyItems;
        Integer selectedIndex = operationHistoryViewModel.selectedIndex();
        // advance the selection to the next entry if there is one
        if (selectedIndex != null) {
            int index = selectedIndex.intValue();
            // The last valid index is size minus 1. With 3 items and index 1, 1 is less than 2, so
            // item 2 is selected; at index 2 nothing changes, and an empty list never passes.
            if (index < ((List) stateFlow.getValue()).size() - 1) {
                operationHistoryViewModel.selectedItem.setValue(((List) stateFlow.getValue()).get(index + 1));
            }
        }
        return Unit.INSTANCE;
    }
}
