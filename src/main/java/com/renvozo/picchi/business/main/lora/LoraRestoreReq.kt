/*
 * Request body that sends one task ID under the JSON key task_id.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraRestoreReq(
    @SerialName("task_id")
    val taskId: String
)
