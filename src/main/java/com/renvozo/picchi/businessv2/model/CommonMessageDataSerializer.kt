/*
 * Holds one message's media payload for kotlinx.serialization, mapping snake_case JSON keys to
 * Kotlin properties through @SerialName; which fields are filled depends on asset_type, with
 * cover_url for images and frame, video and duration fields for videos.
 */
package com.renvozo.picchi.businessv2.model

import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON decode to their defaults, so a payload without asset_type is read as
 * IMAGE and one without duration_ms as 0 ms.
 */
@Serializable
data class CommonMessageDataSerializer(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
    @SerialName("asset_type")
    val assetType: ConversationType = ConversationType.IMAGE,
    //图片消息 缩略图、视频消息封面地址
    @SerialName("cover_url")
    val coverUrl: String = "",
    //视频消息，第一桢地址
    @SerialName("first_frame_url")
    val firstFrameUrl: String = "",
    //视频消息，视频地址
    @SerialName("video_url")
    val videoUrl: String = "",
    //视频消息，视频时长 ms
    @SerialName("duration_ms")
    val durationMs: Long = 0L,

    //视频消息，视频时长信息
    @SerialName("duration")
    val durationInfo: TaskDurationInfo? = null,
    )
