/*
 * Serializable LoRA generate result pairing an original and a target image, each with a source, an
 * image id and an ErrorCode.
 */
package com.renvozo.picchi.business.main.lora

import com.renvozo.picchi.business.ErrorCode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case JSON keys map to camelCase fields; a missing business code becomes
 * ErrorCode.UNDEFINED and missing strings become empty.
 */
@Serializable
data class LoraGenerateResResult(
    @SerialName("original_src") val originalSrc: String = "",
    @SerialName("original_image_id") val originalImageId: String = "",
    @SerialName("original_business_code") val originBusinessCode: ErrorCode = ErrorCode.UNDEFINED,
    @SerialName("target_src") val targetSrc: String = "",
    @SerialName("target_image_id") val targetImageId: String = "",
    @SerialName("target_business_code") val targetBusinessCode: ErrorCode = ErrorCode.UNDEFINED,
)
