/*
 * Carries auto-enhance edit parameters, with scene_id read into scene and both fields null when
 * absent.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AutoEnhanceEditParams(
    @SerialName("scene_id")
    val scene: Int? = null,
    @SerialName("faces")
    val faces: List<FaceParam>? = null
)
