package com.renvozo.picchi.businessv2.main.message

import com.renvozo.picchi.businessv2.model.ConversationType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 任务结果
 */
@Serializable
data class AgentMessageTaskResult(
    @SerialName("business_code") val businessCode: Int = 0,
    @SerialName("last_image_url") val lastImageUrl: String = "",
    @SerialName("state") val state: String = "",
    @SerialName("task_id") val taskId: String = "",
    @SerialName("error_code") val errorCode: Int? = null,
    @SerialName("asset_id") val assetId: String? = null,
    @SerialName("asset_type") val assetType: ConversationType? = null,// 素材类型
    @SerialName("cover_url") val coverUrl: String? = null,
    @SerialName("first_frame_url") val firstFrameUrl: String? = null,
    @SerialName("video_url") val videoUrl: String? = null,// 视频 URL
    @SerialName("duration_ms") val durationMs: Long? = null,
    @SerialName("tool_names") val toolNames: List<String> = emptyList(),
)
