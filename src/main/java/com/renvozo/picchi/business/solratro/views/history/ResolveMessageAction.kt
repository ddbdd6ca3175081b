/*
 * Holds one message in a no-argument function that calls OperationHistoryViewModel.describeMessage
 * on it each time it is invoked.
 */
package com.renvozo.picchi.business.solratro.views.history

import app.editmessage.AgentMessage
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel

internal class ResolveMessageAction(
  model: OperationHistoryViewModel,
  private val message: AgentMessage,
) : () -> Any? {
  override fun invoke(): Any? = OperationHistoryViewModel.describeMessage(message)
}
