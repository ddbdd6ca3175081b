/*
 * Holds one asset item for a live message as a snake_case JSON object for kotlinx.serialization:
 * cover, first-frame and video URLs plus a duration in milliseconds, tied to a resource,
 * conversation and message ids.
 */
package com.renvozo.picchi.businessv2.main.message

import com.renvozo.picchi.businessv2.model.ConversationType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field except assetType has no default, so decoding JSON that lacks any of those keys
 * fails; a missing asset_type decodes as LIVE_PHOTO.
 */
@Serializable
data class CreateCreatorDNALiveMessageInput(

    @SerialName("resource_id")
    val resourceId: String,

    @SerialName("message_id")
    val messageId: String,

    @SerialName("message_ids")
    val messageIds: List<String>,

    @SerialName("current_message_id")
    val currentMessageId: String,

    @SerialName("conversation_id")
    val conversationId: String,

    @SerialName("asset_id")
    val assetId: String,

    @SerialName("asset_type")
    val assetType: ConversationType = ConversationType.LIVE_PHOTO,

    @SerialName("cover_url")
    val coverUrl: String,

    @SerialName("first_frame_url")
    val firstFrameUrl: String,

    @SerialName("video_url")
    val videoUrl: String,

    @SerialName("duration_ms")
    val durationMs: Long,

)
