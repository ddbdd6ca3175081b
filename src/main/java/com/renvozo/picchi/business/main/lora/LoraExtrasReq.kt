/*
 * Serializable request for lora extras with three optional fields, each defaulting to null and
 * mapped to snake_case JSON keys.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraExtrasReq(
    val hint: Boolean? = null,
    @SerialName("train_result_status")
    val trainResultStatus: Int? = null,
    @SerialName("train_result_task_id")
    val trainResultTaskId:String? = null,
)
