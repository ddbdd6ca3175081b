/*
 * Serializable LoRA input issue; JSON key image_id fills groupIndex, which is -1 when absent.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraInputIssue(
    @SerialName("image_id") val groupIndex: Int = -1,
    val message: String = "",
)
