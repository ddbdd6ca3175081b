/*
 * Describes one makeup sync input: conversation, current message, look and message ids, a list of
 * message ids and a url, each field mapped to a snake_case JSON key.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.editmessage.VisualDetection
import com.renvozo.picchi.businessv2.model.CommonUseFaceParam

/**
 * The first six fields have no default, so decoding fails if any is missing;
 * input_visual_detection, faces and face_index default to null and may be left out of the JSON.
 */
@Serializable
data class CreateMakeupSyncMessageInput(
    @SerialName("conversation_id")
    val conversationId: String,
    @SerialName("current_message_id")
    val currentMessageId: String,
    @SerialName("look_id")
    val lookId: String,
    @SerialName("message_id")
    val messageId: String,
    @SerialName("message_ids")
    val messageIds: List<String>,
    @SerialName("url")
    val url: String,
    @SerialName("input_visual_detection")
    val inputVisualDetection: VisualDetection? = null,
    @SerialName("faces")
    val faces: List<CommonUseFaceParam>? = null,
    @SerialName("face_index")
    val faceIndex: List<Int>? = null
)
