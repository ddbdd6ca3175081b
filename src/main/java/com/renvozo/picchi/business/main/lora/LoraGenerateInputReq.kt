/*
 * Request body pairing an original and a target image, each given by a source string and an image
 * id, under snake_case JSON keys.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * LazyInitializer wraps this generated serializer for id 0.
 */
@Serializable
data class LoraGenerateInputReq(
    @SerialName("original_src")
    val originalSrc: String,
    @SerialName("target_src")
    val targetSrc: String,
    @SerialName("original_image_id")
    val originalImageId: String,
    @SerialName("target_image_id")
    val targetImageId: String
) {
    companion object
}
