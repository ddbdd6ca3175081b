/*
 * Holds one serializable input of a preset message request, with SerialName mapping each property
 * to a snake_case JSON key.
 */
package com.renvozo.picchi.businessv2.main.message

import app.editmessage.VisualDetection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only faces and input_visual_detection may be missing when decoding; they default to an empty
 * list and null.
 */
@Serializable
data class CreatePresetMessageInput(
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
    @SerialName("preset_id")
    val presetId: String,
    @SerialName("faces")
    val faces: List<FaceParam> = emptyList(),
    @SerialName("input_visual_detection")
    val inputVisualDetection: VisualDetection? = null
)
