/*
 * Pairs a conversation id with its message ids as one serializable entry; neither key has a
 * default.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SettleDeferredDebtInput(
    @SerialName("conversation_id")
    val conversationId: String,
    @SerialName("message_ids")
    val messageIds: List<String>
)
