/*
 * Holds four mutable float image adjustments, with a toString that adds a fixed label prefix.
 */
package app.editor

data class AdjustModel(
    var brightness: Float,
    var contrast: Float,
    var saturation: Float,
    var exposure: Float
) {
    override fun toString(): String {
        return "AldeDexAdjustModel(brightness=$brightness, contrast=$contrast, saturation=$saturation, exposure=$exposure)"
    }
}
