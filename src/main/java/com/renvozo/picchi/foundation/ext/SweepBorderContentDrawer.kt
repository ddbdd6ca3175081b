/*
 * Draws the content first, then strokes a rotating sweep-gradient border over it. If a glow was
 * cached, it also draws a blurred outer ring in a separate layer. All objects come from
 * SweepBorderCacheDrawer, and each frame only reads the rotation and updates the shared matrix, so
 * nothing is allocated per draw.
 */
package com.renvozo.picchi.foundation.ext

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.SweepGradient
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas

/**
 * 每帧描边绘制：
 * - 主体：SweepGradient 更新 + drawRoundRect；
 * - 光圈：使用缓存的 SweepGradient 与缓存的 Paint（仅更新矩阵），并用 saveLayer/restore 限定发光范围。
 */
class SweepBorderContentDrawer(
    private val rotationMatrix: Matrix,
    private val centerX: Float,
    private val centerY: Float,
    private val sweepGradient: SweepGradient,
    private val strokeWidth: Float,
    private val cornerRadius: Float,
    private val brush: ShaderBrush,
    private val glow: Triple<SweepGradient, Paint, Float>?,
    private val rotationState: State<Float>,
) : (ContentDrawScope) -> Unit {
    override fun invoke(p1: ContentDrawScope) {
        p1.drawContent()
        // Reading the State inside the draw lambda makes each rotation change trigger a redraw.
        // The same matrix then rotates both gradients around the center.
        val r = rotationState.value
        rotationMatrix.setRotate(r, centerX, centerY)
        sweepGradient.setLocalMatrix(rotationMatrix)

        // The stroke is centered on the bounds, so half its width lies outside the element.
        p1.drawRoundRect(
            brush = brush,
            topLeft = Offset.Zero,
            size = p1.size,
            cornerRadius = CornerRadius(cornerRadius),
            style = Stroke(width = strokeWidth),
        )

        glow?.let { (glowGradient, glowPaint, blurRadius) ->
            // 每帧更新 shader 矩阵，避免重新分配对象
            glowGradient.setLocalMatrix(rotationMatrix)
            val canvas = p1.drawContext.canvas.nativeCanvas
            // 图层范围在光晕矩形外再留出模糊半径
            val count = canvas.saveLayer(-strokeWidth - blurRadius, -strokeWidth - blurRadius, p1.size.width + strokeWidth + blurRadius, p1.size.height + strokeWidth + blurRadius, null)
            // Example: a 100x40 element with a 6px stroke and a 12px blur gets a layer from
            // (-18,-18) to (118,58). The ring spans -6 to 106 horizontally and -6 to 46
            // vertically, with its corner radius grown by 6.
            canvas.drawRoundRect(
                -strokeWidth,
                -strokeWidth,
                p1.size.width + strokeWidth,
                p1.size.height + strokeWidth,
                cornerRadius + strokeWidth,
                cornerRadius + strokeWidth,
                glowPaint,
            )
            // Restoring to the saved count composites the blurred layer onto the canvas and ends
            // the layer before any later drawing.
            canvas.restoreToCount(count)
        }
    }
}
