/*
 * Holds crop rotation, ratio, flips and a four-element rectangle, and overrides equality so two
 * instances with the same rectangle values compare equal despite separate arrays.
 */
package app.aldedex

/**
 * Crop parameters.
 */
data class CropParams(
    val rotationDegree: Float = 0f,
    val ratioType: Int = 0,
    val horizontalFlip: Boolean = false,
    val verticalFlip: Boolean = false,
    /** Four-element crop rectangle. */
    val cropRect: FloatArray = FloatArray(4),
) {
    /** True if user has performed any crop operation. */
    val hasCrop: Boolean
        get() = ratioType != 0 || cropRect.getOrNull(0) != 0f || cropRect.getOrNull(1) != 0f

    /** Compares [cropRect] by content. */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CropParams) return false
        // FloatArray equality with == compares references, so contentEquals is used to compare the
        // rectangle's elements.
        return rotationDegree == other.rotationDegree &&
            ratioType == other.ratioType &&
            horizontalFlip == other.horizontalFlip &&
            verticalFlip == other.verticalFlip &&
            cropRect.contentEquals(other.cropRect)
    }

    /**
     * Mixes each field with factor 31, using contentHashCode for the rectangle so instances that
     * equals treats as equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = rotationDegree.hashCode()
        result = 31 * result + ratioType
        result = 31 * result + horizontalFlip.hashCode()
        result = 31 * result + verticalFlip.hashCode()
        result = 31 * result + cropRect.contentHashCode()
        return result
    }
}
