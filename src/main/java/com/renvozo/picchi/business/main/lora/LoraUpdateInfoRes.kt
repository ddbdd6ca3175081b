/*
 * Serializable response holding only the task_id string, which must be present when decoding.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraUpdateInfoRes(
    @SerialName("task_id")
    val taskId: String,
)
