/*
 * Produces a description of one message by calling describeMessage on OperationHistoryViewModel;
 * history rows remember it as their describe callback.
 */
package com.renvozo.picchi.business.solratro.views.history

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import app.editmessage.AgentMessage

class MessageKeyAction(
    model: OperationHistoryViewModel,
    private val message: AgentMessage,
): () -> Any? {
    override fun invoke(): Any? {
        return OperationHistoryViewModel.describeMessage(message)
    }
}
