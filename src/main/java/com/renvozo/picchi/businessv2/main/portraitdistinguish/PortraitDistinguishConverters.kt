/*
 * Converts face-detection snapshot output into portrait-distinguish face candidates, and turns
 * point lists into nested double lists. toPortraitFaces first checks that the snapshot belongs to
 * the given input's asset and succeeded. It then maps each detected face into a candidate,
 * clamping only the normalized rectangle and converting coordinates to Float. Conversation id,
 * cache key and image path come from the input, not the snapshot.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshotStatus

/**
 * Each point becomes a two-element list of x then y; e.g. a point (0.25f, 0.5f) gives [0.25, 0.5],
 * and an empty list gives an empty list.
 */
internal fun List<PortraitDistinguishPoint>.toDoublePairs(): List<List<Double>> {
    return map { point -> listOf(point.x.toDouble(), point.y.toDouble()) }
}

internal fun OutputFaceDetectionSnapshot.toPortraitFaces(source: PortraitDistinguishFaceInput): List<PortraitDistinguishFaceCandidate> {
    // A snapshot for another asset, or with any status other than SUCCESS, yields an empty list,
    // the same result as a successful snapshot with no faces.
    if (assetId != source.assetId || status != OutputFaceDetectionSnapshotStatus.SUCCESS) return emptyList()
    // Each edge of the normalized rect is clamped into 0..1 on its own; e.g. left -0.1 becomes 0
    // and right 1.2 becomes 1.
    return faces.map { face ->
        val normalizedRect = PortraitDistinguishRect(
            left = face.normalizedFaceRect.left.toFloat().coerceIn(0f, 1f),
            top = face.normalizedFaceRect.top.toFloat().coerceIn(0f, 1f),
            right = face.normalizedFaceRect.right.toFloat().coerceIn(0f, 1f),
            bottom = face.normalizedFaceRect.bottom.toFloat().coerceIn(0f, 1f)
        )
        // sourceId is the input's cacheKey, not its assetId. Pixel points and the pixel rect are
        // copied unclamped, and the pixel rect stays null when the face has none.
        PortraitDistinguishFaceCandidate(
            conversationId = source.conversationId,
            sourceId = source.cacheKey,
            imagePath = source.imagePath,
            originalFaceId = face.originalFaceId,
            normalizedFacePoints = face.normalizedFacePoints.map { point ->
                PortraitDistinguishPoint(x = point.x.toFloat(), y = point.y.toFloat())
            },
            normalizedHeadPoints = face.normalizedHeadPoints.map { point ->
                PortraitDistinguishPoint(x = point.x.toFloat(), y = point.y.toFloat())
            },
            nonNormalizedFacePoints = face.nonNormalizedFacePoints.map { point ->
                PortraitDistinguishPoint(x = point.x.toFloat(), y = point.y.toFloat())
            },
            detectionImageSize = PortraitDistinguishImageSize(
                width = face.detectionImageSize.width.toInt(),
                height = face.detectionImageSize.height.toInt()
            ),
            featureVector = face.featureVector,
            visibilityScore = face.visibilityScore,
            normalizedFaceRect = normalizedRect,
            nonNormalizedFaceRect = face.nonNormalizedFaceRect?.let { rect ->
                PortraitDistinguishPixelRect(
                    left = rect.left.toFloat(),
                    top = rect.top.toFloat(),
                    right = rect.right.toFloat(),
                    bottom = rect.bottom.toFloat()
                )
            },
            nonNormalizedHeadPoints = face.nonNormalizedHeadPoints.map { point ->
                PortraitDistinguishPoint(x = point.x.toFloat(), y = point.y.toFloat())
            },
            eulerAngles = face.eulerAngles,
            faceRects = face.faceRects
        )
    }
}
