/*
 * Plain, unannotated holder pairing a task ID with its list of inputs.
 */
package com.renvozo.picchi.business.main.lora

data class LoraRetryParam(
    val taskId: String,
    val inputs: List<LoraCreateInputData>
)
