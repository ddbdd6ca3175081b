/*
 * Maps a JSON object with task_id and can_restore keys onto a task id and flag.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraDeleteInfoRes(
    @SerialName("task_id")
    val taskId: String,
    @SerialName("can_restore")
    val canRestore: Boolean
)
