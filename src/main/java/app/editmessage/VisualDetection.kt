/*
 * Holds the visual parts an image detection found and the ones it lacks, serialized under
 * snake_case names. fromDetectedParts builds one by splitting VisualPart.ALL, and isComplete
 * checks that split.
 */
package app.editmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.VisualDetection")
data class VisualDetection(
    @SerialName("detected_parts")
    val detectedParts: List<VisualPart> = emptyList(),
    @SerialName("missing_parts")
    val missingParts: List<VisualPart> = emptyList(),
) {
    /**
     * Duplicates are ignored by the set conversion, and the check is true only when the lists
     * share no part and together equal ALL.
     */
    fun isComplete(): Boolean {
        val detected = detectedParts.toSet()
        val missing = missingParts.toSet()
        return detected.intersect(missing).isEmpty() &&
            detected.union(missing) == VisualPart.ALL.toSet()
    }

    companion object {
        fun fromDetectedParts(detectedParts: ArrayList<VisualPart>): VisualDetection {
            // Filtering ALL rather than the input follows ALL's order and drops any part outside
            // ALL.
            val normalized = VisualPart.ALL.filter { detectedParts.contains(it) }
            return VisualDetection(
                detectedParts = normalized,
                missingParts = VisualPart.ALL.filterNot(normalized::contains),
            )
        }
    }
}
