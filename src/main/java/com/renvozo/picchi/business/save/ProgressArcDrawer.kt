/*
 * Draws a rounded arc of fixed length whose start angle moves with a progress value, so the arc
 * turns instead of growing; it can go wherever a DrawScope lambda is expected.
 */
package com.renvozo.picchi.business.save

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class ProgressArcDrawer(
    private val color: Color,
    private val progress: State<Number>
) : Function1<DrawScope, Unit> {
    override operator fun invoke(drawScope: DrawScope) {
        drawScope.apply {
            val strokeWidth = 2f.dp.toPx()
            // -90 puts the start at twelve o'clock, and progress is added as degrees, so 90 starts
            // the arc at three o'clock.
            val arcStart = -90f + progress.value.toFloat()
            val arcSweep = 252f
            // The arc is inset by half the stroke so the whole stroke stays inside the bounds.
            drawArc(
                color = color,
                startAngle = arcStart,
                sweepAngle = arcSweep,
                useCenter = false,
                topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                size = Size(size.width - strokeWidth, size.height - strokeWidth),
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
            )
        }
    }
}
