/*
 * Holds one face placed in one image and tied to a person id. It carries the conversation and
 * source ids, the original face id, a normalized rectangle, normalized and non-normalized landmark
 * points, the detection image size, Euler angles and face rects.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

data class PortraitDistinguishFaceLocation(
    val personId: String,
    val conversationId: String,
    val sourceId: String,
    val originalFaceId: Int,
    val normalizedFaceRect: PortraitDistinguishRect,
    val normalizedFacePoints: List<PortraitDistinguishPoint>,
    val normalizedHeadPoints: List<PortraitDistinguishPoint>,
    val nonNormalizedFacePoints: List<PortraitDistinguishPoint>,
    val detectionImageSize: PortraitDistinguishImageSize,
    val nonNormalizedHeadPoints: List<PortraitDistinguishPoint>,
    val eulerAngles: List<Double>,
    val faceRects: List<Double>
)
