/*
 * Draws a progress ring as a DrawScope lambda: first a full track circle, then a round-capped arc
 * whose sweep is 360 times progress.value, starting at twelve o'clock. The stroke width is given
 * in Dp and converted to pixels using the scope's density.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

internal class ProgressRingCappedDraw(
    private val strokeWidth: Dp,
    private val trackColor: Color,
    private val progressColor: Color,
    private val progress: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val strokePx = with(scope) { strokeWidth.toPx() }
        val radius = (scope.size.minDimension - strokePx) / 2f
        val diameter = radius * 2f
        // This is the top-left corner of the arc's square bounds, which centres the arc like the
        // circle. For example, a 100x100 scope with an 8px stroke gives radius 46, diameter 92 and
        // corner (4, 4).
        val center = Offset((scope.size.width - diameter) / 2f, (scope.size.height - diameter) / 2f)
        scope.drawCircle(
            color = trackColor,
            radius = radius,
            style = Stroke(width = strokePx)
        )
        val progressVal = progress.value
        // Zero or negative progress draws no arc, so only the track shows.
        if (progressVal > 0.0f) {
            scope.drawArc(
                color = progressColor,
                startAngle = -90.0f,
                sweepAngle = 360f * progressVal,
                useCenter = false,
                topLeft = center,
                size = Size(diameter, diameter),
                style = Stroke(width = strokePx, cap = StrokeCap.Round)
            )
        }
    }
}
