/*
 * Two ways a conversation can end, finished or cancelled, each carrying the conversation's id.
 */
package com.renvozo.picchi.business.main.viewmodel

sealed interface ConversationEndState {
    data class ConversationFinished(val conversationId: String) : ConversationEndState
    data class ConversationCancelled(val conversationId: String) : ConversationEndState
}
