/*
 * Holds an output image path with its pixel width and height, with a toString that adds a label
 * prefix.
 */
package app.editor

data class ResultImage(val imagePath: String, val width: Int, val height: Int) {
    override fun toString(): String {
        return "AldeDexResultImage(imagePath=$imagePath, width=$width, height=$height)"
    }
}
