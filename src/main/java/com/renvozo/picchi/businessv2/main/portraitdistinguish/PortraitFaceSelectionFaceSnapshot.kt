/*
 * Serializable record of one chosen face: the conversation, asset and source it came from, its
 * original face id and its feature vector.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing feature_vector key decodes to an empty list.
 */
@Serializable
data class PortraitFaceSelectionFaceSnapshot(
    @SerialName("conversation_id")
    val conversationId: String,
    @SerialName("asset_id")
    val assetId: String,
    @SerialName("source_id")
    val sourceId: String,
    @SerialName("original_face_id")
    val originalFaceId: Int,
    @SerialName("feature_vector")
    val featureVector: List<Double> = emptyList()
)
