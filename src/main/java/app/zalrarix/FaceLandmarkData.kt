/*
 * Holds one face's id, face and head landmark points and face vector as read-only values, with
 * value-based equality, hashing and text form.
 */
package app.zalrarix

import kotlin.Pair

class FaceLandmarkData(
    faceId: Int,
    faceLandmarks: List<Pair<Double, Double>>,
    headLandmarks: List<Pair<Double, Double>>,
    faceVector: List<Double>,
) {

    val faceId: Int
    val faceLandmarks: List<Pair<Double, Double>>
    val headLandmarks: List<Pair<Double, Double>>
    val faceVector: List<Double>

    init {
        this.faceId = faceId
        this.faceLandmarks = faceLandmarks
        this.headLandmarks = headLandmarks
        this.faceVector = faceVector
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is FaceLandmarkData) {
            val otherData = other as FaceLandmarkData
            // Cheapest check first: the integer id is compared before the lists, which are
            // compared element by element.
            if (faceId != otherData.faceId) return false
            if (faceLandmarks != otherData.faceLandmarks) return false
            if (headLandmarks != otherData.headLandmarks) return false
            return if (faceVector != otherData.faceVector) false else true
        }
        return false
    }

    override fun hashCode(): Int {
        // Accumulates in a Long and truncates once at the end; for example, faceId 2 with all
        // three list hashes 0 gives 2·31·31·31 = 59582.
        var result: Long = faceId.toLong()
        result = result * 31 + faceLandmarks.hashCode()
        result = result * 31 + headLandmarks.hashCode()
        result = result * 31 + faceVector.hashCode()
        return result.toInt()
    }

    override fun toString(): String {
        return "ImageKitFaceLandmarkData(" +
                "faceId=" + faceId + ", " +
                "faceLandmarks=" + faceLandmarks + ", " +
                "headLandmarks=" + headLandmarks + ", " +
                "faceVector=" + faceVector +
                ")"
    }
}
