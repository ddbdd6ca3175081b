/*
 * Serializable record of a photo's face count and optional per-face detection data.
 */
package com.renvozo.picchi.businessv2.album

import kotlinx.serialization.Serializable

@Serializable
data class PortraitDetectionResult(
    val photoId: String,
    val faceCount: Long,
    val faces: List<FaceDetectionData>? = null
)
