/*
 * Slim editor settings, starting on SlimQuick with the slider at 50.
 */
package app.aldedex

data class SlimEditUIState(
    val selectedItem: String = "SlimQuick",
    val sliderValue: Float = 50f,
    val backgroundProtectionEnabled: Boolean = false,
    val canRecover: Boolean = false,
)
