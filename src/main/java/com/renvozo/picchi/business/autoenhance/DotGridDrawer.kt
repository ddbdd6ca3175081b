/*
 * Draws white dots every 12dp across the draw area, with each dot's opacity set by its diagonal
 * position relative to phase. Dots near the band where the position matches phase are brightest,
 * so changing phase moves the highlight.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.abs

class DotGridDrawer(val phase: Float) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val dotSpacing = drawScope.run { 12.dp.toPx() }
        val dotRadius = drawScope.run { 1.dp.toPx() }
        val cx = drawScope.size.width
        val cy = drawScope.size.height
        // The first row and column start at dotRadius, so those dots are not cut off at the edge.
        var y = dotRadius
        while (y < cy) {
            var x = dotRadius
            while (x < cx) {
                // dx runs from 0 at the bottom-left to 2 at the top-right, so dx / 2 spans 0..1.
                val dx = (x / cx + 1f) - (y / cy)
                val wave = abs(dx / 2f - phase)
                // With phase 0.5, a centre dot has wave 0 and alpha 1, so it is fully opaque. At a
                // distance of 0.5 or more it falls back to the 0.2 base.
                val alpha = (1f - wave * 2f).coerceIn(0f, 1f)
                drawScope.drawCircle(
                    color = Color.White.copy(alpha = 0.2f + alpha * 0.8f),
                    radius = dotRadius,
                    center = Offset(x, y),
                )
                x += dotSpacing
            }
            y += dotSpacing
        }
    }
}
