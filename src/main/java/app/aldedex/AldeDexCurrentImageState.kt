package app.aldedex

/**
 * Native Edit current image dual-param state.
 *
 * [originImage] is optional and defaults to null.
 */
data class AldeDexCurrentImageState(
    val originImage: AldeDexImageParam? = null,
    val image: AldeDexImageParam = AldeDexImageParam(),
)
