/*
 * Holds one input entry that kotlinx.serialization maps to snake_case JSON keys, such as
 * currentMessageId to current_message_id.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.beltetix.BelteTix

/**
 * With default Json settings, parameters has no default, so its key must appear even when the
 * value is null, while a missing extras key becomes null.
 */
@Serializable
data class CreateAldeDexMessageInput(
    @SerialName("current_message_id")
    val currentMessageId: String,
    @SerialName("message_ids")
    val messageIds: List<String>,
    @SerialName("asset_id")
    val assetId: String,
    @SerialName("message_id")
    val messageId: String,
    @SerialName("url")
    val url: String,
    @SerialName("conversation_id")
    val conversationId: String,
    @SerialName("parameters")
    val parameters: BelteTix?,
    @SerialName("extras")
    val extras: JsonObject? = null,
) {
    companion object
}
