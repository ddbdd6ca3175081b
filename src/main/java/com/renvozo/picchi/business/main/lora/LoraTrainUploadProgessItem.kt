/*
 * Plain value pairing a task id with an upload progress number; it has no serialization
 * annotations.
 */
package com.renvozo.picchi.business.main.lora

data class LoraTrainUploadProgessItem(
    val taskId: String,
    val progress: Int,
)
