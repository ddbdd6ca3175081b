/*
 * Forwards each new tip event of the EditorDraftEvent kind to the caller as the current history
 * event.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import app.agent.display.SolraTroEvents

/**
 * Take over the current tip event as history event (only EditorDraftEvent).
 */
@Composable
internal fun observeHistoryEventEffect(
    agentTipEvent: State<SolraTroEvents?>,
    onCurrentHistoryEventChange: (SolraTroEvents.EditorDraftEvent?) -> Unit,
) {
    LaunchedEffect(agentTipEvent.value) {
        val event = agentTipEvent.value
        // Null and other event types are ignored, so the history event that was reported earlier
        // stays in place.
        if (event is SolraTroEvents.EditorDraftEvent) {
            onCurrentHistoryEventChange(event)
        }
    }
}
