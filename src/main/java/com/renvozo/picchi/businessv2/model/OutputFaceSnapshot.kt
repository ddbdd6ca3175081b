/*
 * Holds one detected face as a kotlinx-serialization record with snake_case JSON keys: its
 * rectangles, face and head point lists, feature vector, Euler angles and visibility score,
 * alongside the size of the image they were detected in.
 */
package com.renvozo.picchi.businessv2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only original_face_id, normalized_face_rect and detection_image_size lack defaults, so decoding
 * fails when any is absent. Other missing keys become empty lists, null or 0.
 */
@Serializable
data class OutputFaceSnapshot(
    @SerialName("original_face_id") val originalFaceId: Int,
    @SerialName("normalized_face_rect") val normalizedFaceRect: OutputFaceRectSnapshot,
    @SerialName("non_normalized_face_rect") val nonNormalizedFaceRect: OutputFaceRectSnapshot? = null,
    @SerialName("normalized_face_points") val normalizedFacePoints: List<OutputFacePointSnapshot> = emptyList(),
    @SerialName("normalized_head_points") val normalizedHeadPoints: List<OutputFacePointSnapshot> = emptyList(),
    @SerialName("non_normalized_face_points") val nonNormalizedFacePoints: List<OutputFacePointSnapshot> = emptyList(),
    @SerialName("detection_image_size") val detectionImageSize: OutputFaceSizeSnapshot,
    @SerialName("feature_vector") val featureVector: List<Double> = emptyList(),
    @SerialName("visibility_score") val visibilityScore: Int = 0,
    @SerialName("non_normalized_head_points") val nonNormalizedHeadPoints: List<OutputFacePointSnapshot> = emptyList(),
    @SerialName("euler_angles") val eulerAngles: List<Double> = emptyList(),
    @SerialName("face_rects") val faceRects: List<Double> = emptyList(),
)
