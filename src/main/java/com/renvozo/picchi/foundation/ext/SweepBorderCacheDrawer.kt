/*
 * Builds the sweep-gradient objects for a rotating border once per cache pass and hands them to
 * SweepBorderContentDrawer as the per-frame draw step. The rotation State is passed along without
 * being read here. As a result, rotation changes only trigger a redraw, while the gradients, brush
 * and glow paint are rebuilt only when the cache is invalidated, for example on a size change.
 */
package com.renvozo.picchi.foundation.ext

import android.graphics.BlurMaskFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.SweepGradient
import androidx.compose.runtime.State
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 流光边框的 CacheDrawScope 构建逻辑：缓存渐变、画刷与光晕画笔，交给 [SweepBorderContentDrawer] 逐帧绘制。
 */
class SweepBorderCacheDrawer(
    private val offsetX: Dp,
    private val offsetY: Dp,
    private val colors: IntArray,
    private val borderWidth: Dp,
    private val glowAlpha: Float,
    private val rotation: State<Float>,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(p1: CacheDrawScope): DrawResult {
        val centerX = p1.size.width / 2f
        val centerY = p1.size.height / 2f
        // offsetX and offsetY are converted to pixels here and later passed as the corner radius
        // and the stroke width. borderWidth affects only the glow.
        val offsetXPx = p1.run { offsetX.toPx() }
        val offsetYPx = p1.run { offsetY.toPx() }
        val rotationMatrix = Matrix()
        // Null positions spread the colors evenly around the center. Android's SweepGradient needs
        // at least two colors.
        val sweepGradient = SweepGradient(centerX, centerY, colors, null)
        val brush = ShaderBrush(sweepGradient)

        // The glow is null unless both borderWidth and glowAlpha are positive. Example:
        // borderWidth 2.dp at density 3 gives a 6px stroke and a 12px blur, and glowAlpha 0.4
        // gives paint alpha 102.
        val glow =
            if (borderWidth > 0.dp && glowAlpha > 0f) {
                val glowGradient = SweepGradient(centerX, centerY, colors, null)

                // 光晕模糊半径取线宽的两倍
                val blurRadius = with(p1) { (borderWidth.toPx() * 2f) }

                val glowPaint =
                    androidx.compose.ui.graphics.Paint().asFrameworkPaint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeWidth = with(p1) { borderWidth.toPx() }
                        shader = glowGradient
                        maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
                        alpha = (255f * glowAlpha).toInt()
                    }

                Triple(glowGradient, glowPaint, blurRadius)
            } else {
                null
            }

        return p1.run {
            onDrawWithContent(
                SweepBorderContentDrawer(
                    rotationMatrix = rotationMatrix,
                    centerX = centerX,
                    centerY = centerY,
                    sweepGradient = sweepGradient,
                    strokeWidth = offsetYPx,
                    cornerRadius = offsetXPx,
                    brush = brush,
                    glow = glow,
                    rotationState = rotation,
                ),
            )
        }
    }
}
