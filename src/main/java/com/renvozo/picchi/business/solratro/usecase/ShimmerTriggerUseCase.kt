/*
 * Compares the previous Ready canvas with the new conversation states. When the focused
 * conversation has just completed, it asks the event manager to trigger that conversation's image
 * shimmer. The focus is the current conversation in single-image view or the selected one in
 * multi-image single view. Grid views have no focus and never trigger.
 */
package com.renvozo.picchi.business.solratro.usecase

import agent.display.CanvasState
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import app.basecompose.BaseComposeHolder
import conversationdiff.isNewlyCompleted

class ShimmerTriggerUseCase(
    private val eventManagerUseCase: AgentEventManagerUseCase
) : BaseComposeHolder() {

    fun emitFocusedShimmer(
        canvasState: CanvasState?,
        conversationDisplayStates: List<ConversationDisplayState>,
        canvasUIState: ConversationViewState
    ) {
        // Without a previous Ready canvas the old list is empty, so isNewlyCompleted receives null
        // as the old state for each conversation.
        val oldStates = (canvasState as? CanvasState.Ready)?.canvasUIState?.allConversations.orEmpty()
        val oldMap = oldStates.associateBy { it.id }
        val newCompleted = conversationDisplayStates.filter {
            isNewlyCompleted(oldMap[it.id], it)
        }
        val newlyCompletedIds = newCompleted.map { it.id }.toSet()
        val focusedId = when (canvasUIState) {
            is ConversationViewState.SingleImage -> canvasUIState.currentConversationId
            is ConversationViewState.MultiImageSingleView -> {
                // getOrNull turns an out-of-range selectedIndex into no focus instead of an
                // exception.
                canvasUIState.conversations.getOrNull(canvasUIState.selectedIndex)?.id
            }

            else -> null
        }
        // At most one event is emitted per call, and only for the focused conversation.
        if (focusedId != null && focusedId in newlyCompletedIds) {
            eventManagerUseCase.emitFocusedConversationImageShimmerTriggerAsync(focusedId)
        }
    }
}
