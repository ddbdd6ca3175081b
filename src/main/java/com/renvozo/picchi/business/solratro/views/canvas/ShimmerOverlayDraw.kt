/*
 * Acts as the draw step of a drawWithContent modifier. It draws the content first, then optionally
 * a rounded shadow-coloured mask, then a translucent white band whose top edge sits at progress
 * times the height.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp
import app.foundation.style.shadowColor

/**
 * 流闪特效叠加层
 * 在整个画布上绘制移动的渐变高光效果
 */
internal class ShimmerOverlayDraw(
    private val progress: Animatable<Float, AnimationVector1D>,
    private val showOverlay: Boolean,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()

        // 在整个容器上绘制遮罩层（带圆角）
        if (showOverlay) {
            // 外部遮罩层，带圆角
            scope.drawRoundRect(
                color = shadowColor,
                topLeft = Offset.Zero,
                cornerRadius = CornerRadius(with(scope) { 24.dp.toPx() }, with(scope) { 24.dp.toPx() })
            )
        }

        // Reading the value during drawing makes the layer redraw on every animation frame.
        val progress = progress.value
        val currentY = progress * scope.size.height
        // Progress of 0 or less, as with the initial -1 or the 0 set by snapTo, draws no band.
        if (progress > 0f && progress <= 1f) {
            // The band is 160dp but at most a quarter of the height; at density 3, 160dp is 480px,
            // so a 1200px-tall cell gets a 300px band.
            val bandHeight = with(scope) { 160.dp.toPx() }.coerceAtMost(scope.size.height / 4)
            // The gradient covers only the first 90% of the band; with the default clamp tile
            // mode, the last 10% takes the final transparent colour.
            val gradientKeyPoint = bandHeight * .9f
            val gradient = Brush.verticalGradient(
                colors = listOf(
                    Color.Transparent,
                    Color.White.copy(alpha = 0.3f),
                    Color.Transparent
                ),
                startY = currentY,
                endY = gradientKeyPoint + currentY
            )
            scope.drawRect(
                brush = gradient,
                topLeft = Offset(x = 0f, y = currentY),
                size = Size(
                    width = scope.size.width,
                    height = bandHeight
                )
            )
        }
    }
}
