/*
 * Calls the dismiss callback each time the view model's restore events emit true, and watch
 * suspends while it collects.
 */
package com.renvozo.picchi.business.solratro.views.history

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel

internal class RestoreDismissWatcher(
    private val viewModel: OperationHistoryViewModel,
    private val onDismiss: () -> Unit,
) {
    suspend fun watch() {
        viewModel.restoreEventFlow.collect(OnDismissCollector(onDismiss))
    }
}
