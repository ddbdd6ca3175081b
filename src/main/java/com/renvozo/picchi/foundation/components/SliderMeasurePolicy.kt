/*
 * Measures a slider made of a thumb and a track. The slider's width comes from the track and its
 * height from a preferred value. Placement is left to SliderPlacementBlock, which reads the thumb
 * visibility state while placing rather than while measuring.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainWidth

class SliderMeasurePolicy(
    private val preferredHeight: Int,
    private val startValue: Float,
    private val minValue: Float,
    private val maxValue: Float,
    private val sliderWidth: Float,
    private val thumbVisibleState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Expects the thumb first and the track last. The thumb is measured with no limits, so it
        // keeps its own size.
        val thumbPlaceable = measurables.first().measure(Constraints())
        val trackPlaceable = measurables.last().measure(constraints.copy(minHeight = 0))
        val width = constraints.constrainWidth(trackPlaceable.width)
        val height = preferredHeight.coerceIn(constraints.minHeight, constraints.maxHeight)
        // Bottom-aligns the track: height 48 and track height 8 put it at y 40.
        val topOffset = height - trackPlaceable.height

        val placementBlock = SliderPlacementBlock(
            trackPlaceable = trackPlaceable,
            topOffset = topOffset,
            startValue = startValue,
            minValue = minValue,
            maxValue = maxValue,
            sliderWidth = sliderWidth,
            thumbPlaceable = thumbPlaceable,
            showThumbState = thumbVisibleState
        )

        return layout(width, height, placementBlock = placementBlock)
    }
}
