/*
 * Draws a progress ring as a DrawScope lambda, like the capped variant, but the stroke width is
 * already in pixels and the arc is painted with a brush. The arc is drawn for every progress
 * value, including zero.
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

internal class ProgressRingDrawLambda(
    private val strokeWidth: Float,
    private val trackColor: Color,
    private val progressBrush: Brush,
    private val progress: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val progressValue = progress.value
        // A progress of 0.25 gives 90 degrees, and values above 1 sweep past a full circle.
        val sweepAngle = 360f * progressValue
        val radius = (scope.size.minDimension - strokeWidth) / 2f
        val diameter = radius * 2f
        // The arc's square bounds are centred in the scope: a 120x100 scope with stroke 10 gives
        // radius 45 and corner (15, 5).
        val center = Offset((scope.size.width - diameter) / 2f, (scope.size.height - diameter) / 2f)
        scope.drawCircle(
            color = trackColor,
            radius = radius,
            style = Stroke(width = strokeWidth)
        )
        scope.drawArc(
            brush = progressBrush,
            startAngle = -90.0f,
            sweepAngle = sweepAngle,
            useCenter = false,
            topLeft = center,
            size = Size(diameter, diameter),
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
        )
    }
}
