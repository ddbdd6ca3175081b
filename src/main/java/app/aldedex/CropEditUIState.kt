package app.aldedex

import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType

/**
 * UI state for crop edit panel.
 *
 * @property selectedItem Currently selected crop item label (e.g. "Size").
 * @property selectedRatio Currently selected ratio type from [AldeDexRatioType].
 * [AldeDexRatioType.Original] is the default.
 */
data class CropEditUIState(
    val selectedItem: String = "Size",
    val selectedRatio: AldeDexRatioType = AldeDexRatioType.Original,
)
