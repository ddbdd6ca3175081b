package com.renvozo.picchi.businessv2.main.message

import com.renvozo.picchi.businessv2.model.ConversationType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Body of MessageApi.createInitialMessage: the initial (imported-image) messages of a project,
 * written from what InitRepoV2 and ProjectSyncHandler send.
 */
@Serializable
data class CreateInitialMessageReq(
    @SerialName("project_id")
    val projectId: String,
    @SerialName("messages")
    val messages: List<CreateInitialMessageInput>,
)

/**
 * One initial message. Live photos send an empty url and their own cover, first frame and video
 * fields; plain images send empty strings and a zero duration there.
 */
@Serializable
data class CreateInitialMessageInput(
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
    @SerialName("type")
    val type: ConversationType,
    @SerialName("cover_url")
    val coverUrl: String = "",
    @SerialName("first_frame_url")
    val firstFrameUrl: String = "",
    @SerialName("video_url")
    val videoUrl: String = "",
    @SerialName("duration_ms")
    val durationMs: Long = 0L,
    @SerialName("conversation_id")
    val conversationId: String,
    @SerialName("extras")
    val extras: JsonElement? = null,
    @SerialName("error_code")
    val errorCode: Int? = null,
    @SerialName("status")
    val status: String? = null,
)
