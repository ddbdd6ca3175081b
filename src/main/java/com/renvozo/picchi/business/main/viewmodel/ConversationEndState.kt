package com.renvozo.picchi.business.main.viewmodel

/**
 * Both outcomes carry the conversation id, so a `when` over this sealed interface must handle both
 * and can tell which conversation ended.
 */
sealed interface ConversationEndState {
    data class Finished(val conversationId: String) : ConversationEndState
    data class Cancelled(val conversationId: String) : ConversationEndState
}
