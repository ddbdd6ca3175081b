package app.aldedex

/**
 * Adjustment parameters.
 *
 * All values default to 0f.
 */
data class AdjustParams(
    val brightness: Float = 0f,
    val contrast: Float = 0f,
    val saturation: Float = 0f,
    val exposure: Float = 0f,
) {
    /** True if any adjustment parameter has been changed from default. */
    val hasAdjustments: Boolean
        get() = brightness != 0f || contrast != 0f || saturation != 0f || exposure != 0f
}
