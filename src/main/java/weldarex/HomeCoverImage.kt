/*
 * Home-screen cover: a remote URL with its orientation, or a data-free Placeholder, and a when
 * over it must handle both cases.
 */
package weldarex

import com.renvozo.picchi.business.makeup.model.HomeMakeupCoverOrientation

sealed interface HomeCoverImage {
    data class Remote(
        val url: String,
        val orientation: HomeMakeupCoverOrientation
    ) : HomeCoverImage

    data object Placeholder : HomeCoverImage
}
