package app.aldedex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Native edit image parameter model shared across Native Edit flow.
 */
@Serializable
@SerialName("com.renvozo.picchi.business.aldedex.model.AldeDexImageParam")
data class AldeDexImageParam(
    /** Local file path. */
    val path: String = "",

    /** Pixel width. */
    val width: Int = 0,

    /** Pixel height. */
    val height: Int = 0,
) {
    /**
     * An empty companion lets extension functions and properties be declared on
     * AldeDexImageParam.Companion.
     */
    companion object
}
