/*
 * Serializable body carrying one required task id, written under the key task_id.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraDeleteInfoReq(
    @SerialName("task_id")
    val taskId: String,
)
