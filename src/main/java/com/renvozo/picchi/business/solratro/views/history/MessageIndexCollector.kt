/*
 * Receives item indices from a flow and sets the view model's current message to the matching
 * entry.
 */
package com.renvozo.picchi.business.solratro.views.history

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.editmessage.AgentMessage

internal class MessageIndexCollector(
    private val messages: List<AgentMessage>,
    private val viewModel: OperationHistoryViewModel,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // Null means no item is visible, and an index past the end, such as 5 for three messages,
        // is ignored.
        if (value == null || value !in messages.indices) return
        viewModel.currentMessage.value = messages[value]
    }
}
