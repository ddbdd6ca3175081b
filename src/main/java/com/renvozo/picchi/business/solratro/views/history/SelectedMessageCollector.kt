/*
 * Stores the message at each received index as the view model's current message, skipping null and
 * out-of-range indexes.
 */
package com.renvozo.picchi.business.solratro.views.history

import agent.edit.AldeDexMessageBase
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedMessageCollector(
    private val messages: List<AldeDexMessageBase>,
    private val viewModel: OperationHistoryViewModel
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        if (value == null) return
        // With three messages only 0, 1 and 2 get past this check.
        if (value < 0 || value >= messages.size) return
        viewModel.currentMessage.value = messages[value]
    }
}
