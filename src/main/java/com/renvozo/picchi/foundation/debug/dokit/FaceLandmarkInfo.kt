/*
 * Holds one face's id and its face and head landmark points as (x, y) pairs.
 */
package com.renvozo.picchi.foundation.debug.dokit

/**
 * face landmark info.
 */
data class FaceLandmarkInfo(
    val faceLandmark: List<Pair<Double, Double>>,
    val headLandmark: List<Pair<Double, Double>>,
    val faceId: Int
) {
    /**
     * Folds faceId, faceLandmark and headLandmark with factor 31, the same three fields equals
     * compares.
     */
    override fun hashCode(): Int =
        (faceId.hashCode() * 31 + faceLandmark.hashCode()) * 31 + headLandmark.hashCode()

    override fun toString(): String =
        "DebugFaceLandmarkFace(faceId=$faceId, faceLandmark=$faceLandmark, headLandmark=$headLandmark)"
}
