/*
 * Serializable input for one Lora message. It carries the same id, asset, url and conversation
 * fields as the layer-flow input, plus a color flag and a numeric file id.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because faces and lora_thumb_url have defaults, JSON missing those keys still decodes, giving
 * null and an empty string respectively.
 */
@Serializable
data class CreateLoraMessageInput(
    @SerialName("current_message_id")
    val currentMessageId: String,
    @SerialName("message_ids")
    val messageIds: List<String>,
    @SerialName("use_color")
    val useColor: Boolean,
    @SerialName("asset_id")
    val assetId: String,
    @SerialName("message_id")
    val messageId: String,
    val url: String,
    @SerialName("conversation_id")
    val conversationId: String,
    @SerialName("file_id")
    val fileId: Long,
    val faces: List<FaceParam>? = null,
    @SerialName("lora_thumb_url")
    val loraThumbUrl: String = "",
) {
    companion object
}
