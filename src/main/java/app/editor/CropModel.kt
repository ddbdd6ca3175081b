/*
 * Holds mutable crop settings; the generated equals and hashCode compare cropRect by array
 * reference, while toString prints its elements.
 */
package app.editor

data class CropModel(
    var rotationDegree: Float,
    var ratioType: Int,
    var horizontalFlip: Boolean,
    var verticalFlip:Boolean,
    var cropRect: FloatArray
) {
    override fun toString(): String {
        return "AldeDexCropModel(rotationDegree=$rotationDegree, ratioType=$ratioType, horizontalFlip=$horizontalFlip, verticalFlip=$verticalFlip, cropRect=${cropRect.contentToString()})"
    }
}
