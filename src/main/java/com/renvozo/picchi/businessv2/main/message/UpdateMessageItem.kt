package com.renvozo.picchi.businessv2.main.message

import app.editmessage.VisualDetection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One message of a batch update (UpdateMessagesReq). Only the message and project ids are
 * required; a field left null is sent as null, so a caller that only pushes the visual
 * detection passes just that. The fields use the keys of MessageItem, the server's message.
 */
@Serializable
data class UpdateMessageItem(
    @SerialName("message_id")
    val messageId: String,
    @SerialName("project_id")
    val projectId: String,
    @SerialName("status")
    val status: String? = null,
    @SerialName("input")
    val input: JsonElement? = null,
    @SerialName("output")
    val output: JsonElement? = null,
    @SerialName("extras")
    val extras: JsonElement? = null,
    @SerialName("task_id")
    val taskId: String? = null,
    @SerialName("business_code")
    val errorCode: Int? = null,
    @SerialName("has_deferred_debt")
    val hasDeferredDebt: Boolean? = null,
    @SerialName("output_visual_detection")
    val outputVisualDetection: VisualDetection? = null,
)
