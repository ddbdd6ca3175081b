package com.renvozo.picchi.business.solratro.views.history

import agent.edit.AldeDexMessageBase
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel

/**
 * Returns the model's description of the message; each call asks the view model again.
 */
internal class ResolveMessageAction(
  model: OperationHistoryViewModel,
  private val message: AldeDexMessageBase,
) : () -> Any? {
  override fun invoke(): Any? = OperationHistoryViewModel.describeMessage(message)
}
