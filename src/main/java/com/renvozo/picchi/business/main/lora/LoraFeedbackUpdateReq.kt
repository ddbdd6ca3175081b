/*
 * Carries a feedback update for one task: image references plus a reason, under snake_case keys.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * With no defaults, decoding fails if any key is absent.
 */
@Serializable
data class LoraFeedbackUpdateReq(
    @SerialName("images")
    val images: List<String>,
    @SerialName("reason")
    val reason: String,
    @SerialName("task_id")
    val taskId: String
) {
    companion object
}
