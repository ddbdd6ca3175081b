/*
 * Selects a message by assigning it to the model's currentMessage value; each history row
 * remembers one as its select callback.
 */
package com.renvozo.picchi.business.solratro.views.history

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import app.editmessage.AgentMessage

class EmitMessageAction(
    private val model: OperationHistoryViewModel,
    private val message: AgentMessage,
): () -> Unit {
    override fun invoke() {
        model.currentMessage.value = message
    }
}
