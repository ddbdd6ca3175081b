/*
 * A look's cover is either a remote URL or a Placeholder that carries no data.
 */
package weldarex

sealed interface CoverImage {
    data class Remote(
        val url: String
    ) : CoverImage

    data object Placeholder : CoverImage
}
