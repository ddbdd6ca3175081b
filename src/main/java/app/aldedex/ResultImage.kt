/*
 * Immutable record of a saved image's path, width and height.
 */
package app.aldedex

data class ResultImage(
    val imagePath: String,
    val width: Int,
    val height: Int,
) {
    override fun toString(): String =
        "AldeDexResultImage(imagePath=$imagePath, width=$width, height=$height)"
}
