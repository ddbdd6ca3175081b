/*
 * Draws a circular progress ring: first a full circle in color as the track, then a round-capped
 * arc painted with brush whose sweep follows progress. Because progress.value is read inside the
 * draw call, the ring redraws when that state changes.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class ProgressArcDraw(
    private val strokeWidth: Float,
    private val color: Color,
    private val brush: Brush,
    private val progress: State<Float>,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        with(scope) {
            // A progress of 0.25 sweeps 90 degrees; the value is not clamped, so values above 1
            // are drawn as they are.
            val sweepAngle = 360f * progress.value
            // Subtracting strokeWidth keeps the stroke, which is centred on the path, inside the
            // bounds. For example, a 100x80 area with stroke 8 gives diameter 72 and top-left (14,
            // 4).
            val diameter = size.minDimension - strokeWidth
            val arcSize = Size(diameter, diameter)
            val arcTopLeft = Offset((size.width - diameter) / 2f, (size.height - diameter) / 2f)
            val stroke = Stroke(strokeWidth)

            // Background (unfilled circle)
            drawCircle(
                color = color,
                radius = diameter / 2f,
                style = stroke
            )

            // Filled arc showing progress
            drawArc(
                brush = brush,
                startAngle = -90f, // Start at top
                sweepAngle = sweepAngle,
                useCenter = false,
                topLeft = arcTopLeft,
                size = arcSize,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
            )
        }
    }
}
