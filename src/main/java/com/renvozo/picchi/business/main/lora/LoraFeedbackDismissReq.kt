/*
 * Request body for dismissing feedback, sending the task id as task_id.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraFeedbackDismissReq(
    @SerialName("task_id") val taskId: String,
)
