/*
 * Maps each conversation end state onto the portrait session. A finished state marks it finished,
 * and a cancelled state marks it canceled.
 */
package com.renvozo.picchi.business.solratro.screen

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.viewmodel.ConversationEndState
import kotlinx.coroutines.flow.FlowCollector

class SolraTroEventCollector(
    private val model: SolraTroViewModel
) : FlowCollector<ConversationEndState> {
    /**
     * Collection calls this once per event in order, so each session update finishes before the
     * next event is handled.
     */
    override suspend fun emit(value: ConversationEndState) {
        when (value) {
            is ConversationEndState.ConversationFinished -> {
               model.portraitSession.markSessionFinished()
            }

    is ConversationEndState.ConversationCancelled -> {
        model.portraitSession.markSessionCanceled()
    }
}
    }
}
