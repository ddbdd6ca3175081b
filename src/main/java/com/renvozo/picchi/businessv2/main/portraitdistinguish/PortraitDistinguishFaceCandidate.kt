package com.renvozo.picchi.businessv2.main.portraitdistinguish

/**
 * A detected face candidate, carrying normalized geometry alongside the non-normalized source values.
 */
data class PortraitDistinguishFaceCandidate(
    val conversationId: String,
    val sourceId: String,
    val imagePath: String,
    val originalFaceId: Int,
    val normalizedFacePoints: List<PortraitDistinguishPoint>,
    val normalizedHeadPoints: List<PortraitDistinguishPoint>,
    val nonNormalizedFacePoints: List<PortraitDistinguishPoint>,
    val detectionImageSize: PortraitDistinguishImageSize,
    val featureVector: List<Double>,
    val visibilityScore: Int,
    val normalizedFaceRect: PortraitDistinguishRect,
    val nonNormalizedFaceRect: PortraitDistinguishPixelRect?,
    val nonNormalizedHeadPoints: List<PortraitDistinguishPoint>,
    val eulerAngles: List<Double>,
    val faceRects: List<Double>
)
