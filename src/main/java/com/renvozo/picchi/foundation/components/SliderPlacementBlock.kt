/*
 * Places a slider's track and, while the visibility state is true, its thumb centred on the x
 * position of the start value.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

class SliderPlacementBlock(
    private val trackPlaceable: Placeable,
    private val topOffset: Int,
    private val startValue: Float,
    private val minValue: Float,
    private val maxValue: Float,
    private val sliderWidth: Float,
    private val thumbPlaceable: Placeable,
    private val showThumbState: MutableState<Boolean>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            val trackInsetPx = barInset
            trackPlaceable.placeRelative(0, topOffset)
            // Read during placement, so a change moves the thumb without remeasuring.
            if (showThumbState.value) {
                val xPosition = valueToPosition(
                    value = startValue,
                    min = minValue,
                    max = maxValue,
                    waveWidth = sliderWidth,
                    sliderWidthPx = trackPlaceable.width
                )
                // Subtracts half the thumb width to centre it: position 120 and width 30 put its
                // left edge at 105. placeRelative mirrors this in right-to-left layouts.
                thumbPlaceable.placeRelative((xPosition - thumbPlaceable.width / 2f).roundToInt(), 0)
            }
        }
    }
}
