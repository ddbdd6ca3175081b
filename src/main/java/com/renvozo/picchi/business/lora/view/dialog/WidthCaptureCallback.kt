package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Stores the measured height of the positioned layout.
 */
class WidthCaptureCallback(
    val heightState: MutableState<Int>
) : Function1<LayoutCoordinates, Unit> {
    /**
     * Runs after layout. Writing the height in px recomposes the offset calculation that reads it.
     */
    override fun invoke(coordinates: LayoutCoordinates) {
        heightState.value = coordinates.size.height
    }
}
