package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Submits a LoRA training task with the uploaded original images and the face vector of the first
 * image. isSelectAll is sent only outside production (null leaves it out).
 */
@Serializable
data class LoraGenerateReq(
    val images: List<LoraGenerateInputReq>,
    val retry: Boolean,
    @SerialName("platform_req_id") val platformReqId: String,
    @SerialName("face_vector") val faceVector: List<Double>,
    @SerialName("test_mode") val testMode: Boolean,
    @SerialName("is_select_all") val isSelectAll: Boolean? = null,
)

/**
 * The server's answer to creating or submitting a LoRA task: its id and the review result of each
 * before/after pair.
 */
@Serializable
data class LoraGenerateResp(
    @SerialName("task_id") val taskId: String? = null,
    val results: List<LoraGenerateResResult>? = null,
)
