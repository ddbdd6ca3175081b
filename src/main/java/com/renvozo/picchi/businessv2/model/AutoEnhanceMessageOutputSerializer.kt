/*
 * Holds one auto-enhance result decoded with kotlinx.serialization, mapping snake_case JSON keys
 * to properties and reusing TaskDurationInfo for the nested duration object.
 */
package com.renvozo.picchi.businessv2.model

import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to an empty string, zero, null, an empty
 * list or IMAGE rather than failing.
 */
@Serializable
data class AutoEnhanceMessageOutputSerializer(
    val url: String = "",
    @SerialName("is_not_safe") val isNotSafe: Boolean? = null,
    @SerialName("asset_id") val assetId: String? = null,
    @SerialName("asset_type") val assetType: ConversationType = ConversationType.IMAGE,
    @SerialName("cover_url") val coverUrl: String = "",
    @SerialName("first_frame_url") val firstFrameUrl: String = "",
    @SerialName("video_url") val videoUrl: String = "",
    @SerialName("duration_ms") val durationMs: Long = 0,
    @SerialName("duration") val durationInfo: TaskDurationInfo? = null,
    @SerialName("tool_names") val toolNames: List<String> = emptyList()
)
