/*
 * Measures only the first child, with its minimum height relaxed to zero, and sizes the layout to
 * preferredHeight held inside the incoming height bounds. Placement goes to a DualPlaceableLayout
 * that pins that child to the bottom edge and has no second placeable. Reading flagState during
 * measure ties relayout to that state.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

class ClampedHeightMeasurePolicy(
    val preferredHeight: Int,
    val flagState: MutableState<Boolean>,
    val fraction: Float
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // 读取 flagState，让当前 layout pass 订阅该状态变更。
        // flagState 变化只会请求重新布局，不会触发重组。
        @Suppress("UNUSED_EXPRESSION") flagState.value

        // first() throws when there are no children, and any further children are never measured
        // or placed.
        val indicator = measurables.first()
        val indicatorPlaceable = indicator.measure(
            constraints.copy(minHeight = 0)
        )

        // The width is the full max width; coerceAtLeast matters only if the child reports a width
        // above it.
        val width = constraints.maxWidth.coerceAtLeast(indicatorPlaceable.width)
        val minHeight = constraints.minHeight
        val maxHeight = constraints.maxHeight
        // For example, preferredHeight 200 with bounds 0..150 gives 150, and with bounds 240..400
        // it gives 240.
        val height = preferredHeight.coerceIn(minHeight, maxHeight)

        // This sets the child's bottom flush with the layout's bottom: height 150 and child 40
        // give y 110. A taller child gets a negative y and pokes above the top.
        val indicatorY = height - indicatorPlaceable.height

        return layout(width, height, placementBlock = DualPlaceableLayout(indicatorPlaceable, indicatorY, null, fraction, width))
    }
}
