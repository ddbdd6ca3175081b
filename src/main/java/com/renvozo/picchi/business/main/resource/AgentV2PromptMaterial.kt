/*
 * Holds one prompt material read from snake_case JSON keys; absent keys fall back to false or
 * empty strings.
 */
package com.renvozo.picchi.business.main.resource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AgentV2PromptMaterial(

    @SerialName("face_detection")
    val faceDetection: Boolean = false,

    @SerialName("material_id")
    val materialId: String = "",

    @SerialName("prompt_text")
    val promptText: String = ""
)
