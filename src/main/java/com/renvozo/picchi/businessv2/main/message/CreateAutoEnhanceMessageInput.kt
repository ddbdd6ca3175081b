/*
 * Holds one input of an auto-enhance message request, serialized with kotlinx.serialization under
 * the snake_case key named on each property.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * editParams is kept as raw JSON, so its structure is not validated during decoding.
 */
@Serializable
data class CreateAutoEnhanceMessageInput(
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
    @SerialName("auto_enhance")
    val autoEnhance: String,
    @SerialName("edit_params")
    val editParams: JsonElement?,
)
