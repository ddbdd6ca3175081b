package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * PicchiRuler's ticks: one per unit of range, stepSizePx apart and shifted by the current value
 * so that it sits under the centre. Every fifth tick is long; the zero tick uses centerLineColor
 * and the centre marker activeColor.
 */
class TickRulerDrawer(
    private val stepSizePx: Float,
    private val range: IntRange,
    private val majorTickColor: Color,
    private val centerLineColor: Color,
    private val activeColor: Color,
    private val currentValue: MutableFloatState,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val centerX = scope.size.width / 2f
        val height = scope.size.height
        val stroke = 1f * scope.density
        for (unit in range) {
            val x = centerX + (unit - currentValue.floatValue) * stepSizePx
            if (x < 0f || x > scope.size.width) continue
            val tickHeight = if (unit % 5 == 0) height * 0.6f else height * 0.3f
            val top = (height - tickHeight) / 2f
            scope.drawLine(
                color = if (unit == 0) centerLineColor else majorTickColor,
                start = Offset(x, top),
                end = Offset(x, top + tickHeight),
                strokeWidth = stroke,
            )
        }
        scope.drawLine(
            color = activeColor,
            start = Offset(centerX, 0f),
            end = Offset(centerX, height),
            strokeWidth = stroke * 2f,
        )
    }
}
