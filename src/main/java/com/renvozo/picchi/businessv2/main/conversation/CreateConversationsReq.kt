/*
 * Request body wrapping a batch of conversations for creation.
 */
package com.renvozo.picchi.businessv2.main.conversation

import kotlinx.serialization.Serializable

@Serializable
data class CreateConversationsReq(
    val conversations: List<ConversationItem>
)
