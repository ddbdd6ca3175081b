/*
 * Copies the popup event into currentHistoryEvent only when it is ShowHistory. Null or any other
 * state leaves the value unchanged.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import agent.display.PopupState

internal suspend fun syncHistoryEvent(
    agentTipEvent: State<PopupState?>,
    currentHistoryEvent: MutableState<PopupState.ShowHistory?>
) {
    val event = agentTipEvent.value as? PopupState.ShowHistory ?: return
    currentHistoryEvent.value = event
}
