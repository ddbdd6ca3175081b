/*
 * Decoded lora extras response; each field has a non-null default, so a key missing from the reply
 * yields false, an empty string or zero.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraExtrasRes(
    val hint: Boolean = false,
    @SerialName("last_infer_lora_task_id")
    val lastInferLoraTaskId: String = "",
    @SerialName("train_result_status")
    val trainResultStatus: Int = 0,
    @SerialName("train_result_task_id")
    val trainResultTaskId: String = "",
)
