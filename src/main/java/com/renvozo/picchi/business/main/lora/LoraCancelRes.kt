/*
 * Decodes a cancel reply; each field defaults to null, so missing keys still parse.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraCancelRes(
    val status: String? = null,
    @SerialName("task_id")
    val taskId: String? = null
)
