package app.aldedex

/**
 * UI state for adjust edit panel.
 *
 * @property selectedItem Currently selected adjust item label (e.g. "Brightness").
 * @property currentValue Current parameter value of the selected item.
 */
data class AdjustEditUIState(
    val selectedItem: String = "Brightness",
    val currentValue: Float = 0f,
)
