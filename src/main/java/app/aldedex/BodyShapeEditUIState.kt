package app.aldedex

/**
 * UI state for body shape edit panel.
 *
 * @property selectedItem Currently selected body shape item label.
 * @property currentValue Current parameter value of the selected item. Default 0f.
 */
data class BodyShapeEditUIState(
    val selectedItem: String = "BodyShapeHeightReshape",
    val currentValue: Float = 0f,
)
