package com.renvozo.picchi.businessv2.model

import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Stored and server form of a Creator DNA message's input (app.editmessage.CreatorDNAEditMessageInput
 * encodes to it, MessageRepo and ConversationRepo decode from it). Every field has a default, so a
 * payload missing a key still decodes; live photos send an empty url and fill the live photo fields.
 */
@Serializable
data class CreatorDnaEditMessageInput(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
    @SerialName("type")
    val type: Int = 0,
    @SerialName("asset_type")
    val assetType: ConversationType = ConversationType.IMAGE,
    @SerialName("cover_url")
    val coverUrl: String = "",
    @SerialName("first_frame_url")
    val firstFrameUrl: String = "",
    @SerialName("video_url")
    val videoUrl: String = "",
    @SerialName("duration_ms")
    val durationMs: Long = 0L,
    //素材id
    @SerialName("resource_id")
    val templateId: String = "",
    //人物信息
    @SerialName("faces")
    val faces: List<CommonUseFaceParam> = emptyList(),
    //人物索引
    @SerialName("face_index")
    val faceIndex: List<Int> = emptyList(),
)

/**
 * Stored and server form of a Creator DNA message's output: the result asset and the task's
 * duration info, in the shape of [CommonMessageDataSerializer].
 */
@Serializable
data class CreatorDnaEditMessageOutput(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
    @SerialName("asset_type")
    val assetType: ConversationType = ConversationType.IMAGE,
    @SerialName("cover_url")
    val coverUrl: String = "",
    @SerialName("first_frame_url")
    val firstFrameUrl: String = "",
    @SerialName("video_url")
    val videoUrl: String = "",
    @SerialName("duration_ms")
    val durationMs: Long = 0L,
    @SerialName("duration")
    val durationInfo: TaskDurationInfo? = null,
)
