/*
 * Request body for creating feedback; only taskId is renamed, to task_id.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraFeedbackCreateReq(
    val gid: String,
    val satisfaction: Int,
    @SerialName("task_id") val taskId: String,
)
