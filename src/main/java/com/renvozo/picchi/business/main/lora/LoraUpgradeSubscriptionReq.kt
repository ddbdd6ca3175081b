/*
 * Request body for a subscription upgrade, carrying only the task id as task_id.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraUpgradeSubscriptionReq(
    @SerialName("task_id") val taskId: String,
)
