package app.aldedex

/**
 * UI state for erase edit panel.
 *
 * @property selectedItem Currently selected erase item label (e.g. "EliminateAI").
 * @property sliderValue Current slider value.
 * @property startRemoveEnabled Whether "Start Remove" button is enabled.
 */
data class EraseEditUIState(
    val selectedItem: String = "EliminateAI",
    val sliderValue: Float = 50f,
    val startRemoveEnabled: Boolean = false,
)
