/*
 * Works as a DrawScope drawing lambda that paints a progress ring. It first draws a full track
 * circle, then draws the progress arc over it. Progress is read from the State on each draw, not
 * at construction, so one instance follows later changes to the value.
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

/**
 * 进度环绘制函数。
 *
 * 先画完整的底环，再从顶部（-90°）开始按 [progress] 顺时针画进度弧，
 * 进度为 0 时不画弧。
 */
class ProgressRingDrawer(
    private val strokeWidth: Dp,
    private val trackColor: Color,
    private val progressColor: Color,
    private val progress: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val strokePx = with(scope) { strokeWidth.toPx() }
        // The stroke is centered on the path, so the stroke width is taken off the smaller side to
        // keep it inside the bounds. For example, a 100×80px area with an 8px stroke gives arcSize
        // 72 and radius 36.
        val arcSize = scope.size.minDimension - strokePx
        val radius = arcSize / 2f
        // This centers the arc's square box: in the same example, (100−72)/2 = 14 and (80−72)/2 =
        // 4, so topLeft is (14, 4).
        val centerX = (scope.size.width - arcSize) / 2f
        val centerY = (scope.size.height - arcSize) / 2f
        val topLeft = Offset(centerX, centerY)
        val size = Size(arcSize, arcSize)

        // drawCircle defaults to the scope center, which is the center of the arc box computed
        // above, so the track and the arc line up.
        scope.drawCircle(
            color = trackColor,
            radius = radius,
            style = Stroke(width = strokePx)
        )

        val progressValue = progress.value
        // Zero and negative values draw no arc. For example, 0.25 sweeps 90°, from 12 o'clock to 3
        // o'clock. Values are not clamped, so anything above 1 sweeps past a full turn.
        if (progressValue > 0f) {
            scope.drawArc(
                color = progressColor,
                startAngle = -90f,
                sweepAngle = 360f * progressValue,
                useCenter = false,
                topLeft = topLeft,
                size = size,
                style = Stroke(width = strokePx, cap = StrokeCap.Round)
            )
        }
    }
}
