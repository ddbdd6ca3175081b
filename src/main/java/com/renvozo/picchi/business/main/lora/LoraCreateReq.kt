/*
 * Serializable request body holding a list of inputs and an optional task id.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * taskId defaults to null and is written under the key task_id.
 */
@Serializable
data class LoraCreateReq(
    val inputs: List<LoraGenerateInputReq>,
    @SerialName("task_id")
    val taskId: String? = null,
)
