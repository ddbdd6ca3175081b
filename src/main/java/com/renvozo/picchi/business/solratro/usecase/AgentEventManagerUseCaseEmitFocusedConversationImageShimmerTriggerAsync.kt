/*
 * Fire-and-forget emission of a conversation id to the manager's shimmer trigger flow.
 */
package com.renvozo.picchi.business.solratro.usecase

import kotlinx.coroutines.launch

fun AgentEventManagerUseCase.emitFocusedConversationImageShimmerTriggerAsync(conversationId: String) {
    scope.launch {
        shimmerTriggers.emit(conversationId)
    }
}
