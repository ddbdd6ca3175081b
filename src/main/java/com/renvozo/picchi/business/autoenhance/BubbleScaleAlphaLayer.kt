/*
 * A graphics-layer block that scales and fades a bubble using the progress read each time it runs.
 * A selected bubble grows from 0.45 to full size while fading in. A previous bubble shrinks the
 * same way while fading out. Every other bubble stays at scale 1.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

class BubbleScaleAlphaLayer(
    val progress: () -> Float,
    val isSelected: Boolean,
    val isPrevious: Boolean,
    val startAlpha: Float,
    val endAlpha: Float
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        val progress = progress()
        val selectedMinScale = 0.45f
        val scale = when {
            // At progress 0.5 the scale is 0.45 + 0.55 × 0.5 = 0.725.
            isSelected -> selectedMinScale + (1f - selectedMinScale) * progress
            isPrevious -> 1f - (1f - selectedMinScale) * progress
            else -> 1f
        }
        val alpha = startAlpha + (endAlpha - startAlpha) * progress
        val alphaMultiplier = when {
            isSelected -> progress
            isPrevious -> 1f - progress
            else -> 1f
        }
        with(scope) {
            // Scaling is anchored at the bottom centre, so the bubble grows upward from its bottom
            // edge.
            transformOrigin = TransformOrigin(0.5f, 1f)
            scaleX = scale
            scaleY = scale
            // Example: a selected bubble with start 0.6, end 1 and progress 0.5 gets 0.8 × 0.5 =
            // 0.4.
            this.alpha = alpha * alphaMultiplier
        }
    }
}
