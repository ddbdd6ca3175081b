/*
 * Chooses the conversation ids an edit targets. Face parameter ids come first, then the applicable
 * ids, and the event's own ids are the fallback. The first two are considered only when the canvas
 * state does not report all conversations as local.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.ConversationViewState
import app.editmessage.CreatorDnaFaceInputParam

fun resolveConversationIds(
    canvasUIState: ConversationViewState,
    eventConversationIds: List<String>,
    applicableConversationIds: List<String>,
    faceParams: List<CreatorDnaFaceInputParam>,
    forceApplicable: Boolean
): List<String> {
    if (!canvasUIState.areAllConversationsLocal()) {
        if (faceParams.isNotEmpty()) {
            return faceParams.map { it.conversationId }
        }
        // forceApplicable lets an empty applicable list be returned instead of falling back to the
        // event ids.
        if (applicableConversationIds.isNotEmpty() || forceApplicable) {
            return applicableConversationIds
        }
    }
    return eventConversationIds
}
