/*
 * Suspends collecting the view model's restore events and never returns normally, calling the
 * dismiss callback for each true event.
 */
package com.renvozo.picchi.business.solratro.views.history

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel

private class DismissOnRestoreEvents(
    private val viewModel: OperationHistoryViewModel,
    private val onDismiss: () -> Unit
) {
    suspend operator fun invoke(): Nothing {
        viewModel.restoreEventFlow.collect(DismissOnTrueCollector(onDismiss))
    }
}
