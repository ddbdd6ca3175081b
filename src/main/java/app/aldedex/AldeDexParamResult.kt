/*
 * Bundles adjust and crop parameters with four effect flags, all false by default.
 */
package app.aldedex

data class AldeDexParamResult(
    val adjust: AdjustParams = AdjustParams(),
    val crop: CropParams = CropParams(),
    val useSlim: Boolean = false,
    val useErase: Boolean = false,
    val useRestoreBrush: Boolean = false,
    val useBodyShape: Boolean = false,
)
