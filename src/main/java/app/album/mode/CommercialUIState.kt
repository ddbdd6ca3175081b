/*
 * Bundles a selection result with an optional banner and a mandatory preview.
 */
package app.album.mode

import com.renvozo.picchi.businessv2.album.CommercialSelectionResult

data class CommercialUIState(
    val result: CommercialSelectionResult,
    val banner: CommercialBannerUIState?,
    val preview: CommercialBannerUIState
)
