package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Poll result of a creator-DNA live message (MessageApi.pollCreatorDNALiveMessageTask).
 */
@Serializable
data class PollCreatorDNALiveMessageRes(
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("message_id")
    val messageId: String = "",
    @SerialName("status")
    val status: String? = null,
    @SerialName("created_at")
    val createdAt: Long = 0L,
    @SerialName("estimated")
    val estimated: Long = 0L,
    @SerialName("duration")
    val durationInfo: TaskDurationInfo? = null,
)
