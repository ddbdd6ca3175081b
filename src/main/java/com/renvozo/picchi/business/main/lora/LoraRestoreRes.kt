/*
 * Restore response: task_id may be absent or null, but a missing message key makes decoding fail.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraRestoreRes(
    @SerialName("task_id")
    val taskId: String? = null,
    @SerialName("message")
    val message: String
)
