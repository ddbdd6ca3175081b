/*
 * Serializable update request for a lora task, where taskId is the only required field. The other
 * fields default to null, so one request can carry any mix of feedback, error, title, default
 * flag, type or status.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraUpdateInfoReq(
    @SerialName("task_id")
    val taskId: String,
    @SerialName("use_whole_color")
    val useWholeColor: Boolean? = null,
    @SerialName("satisfaction")
    val satisfaction: Int? = null,

    @SerialName("error_code")
    val errorCode: Int? = null,
    @SerialName("error_message")
    val errorMessage: String? = null,

    @SerialName("title")
    val title: String? = null,
    @SerialName("is_default")
    val isDefault: Boolean? = null,
    @SerialName("lora_type")
    val loraType: String? = null,
    val status: String? = null,
)
