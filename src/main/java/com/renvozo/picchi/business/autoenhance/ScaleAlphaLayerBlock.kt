/*
 * Drives a Compose graphics layer from a progress value, scaling around the bottom-centre point
 * while blending alpha. Entering grows from 0.45 to full size and exiting shrinks toward 0.45; if
 * both flags are true, entering wins.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

internal class ScaleAlphaLayerBlock(
    private val progressProvider: () -> Float,
    private val isEntering: Boolean,
    private val isExiting: Boolean,
    private val startAlpha: Float,
    private val endAlpha: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layerScope: GraphicsLayerScope) {
        val progressState = progressProvider()
        val scaleProgress = progressState
        val scale = when {
            // For example, entering at progress 0.5 gives 0.45 + 0.275 = 0.725.
            isEntering -> 0.45f + 0.55f * scaleProgress
            isExiting -> 1f - 0.55f * scaleProgress
            else -> 1f
        }
        // Pivot at horizontal centre and bottom edge, so the layer grows and shrinks upward from
        // its base.
        layerScope.transformOrigin = TransformOrigin(0.5f, 1f)
        layerScope.scaleX = scale
        layerScope.scaleY = scale
        val alphaFraction = when {
            isEntering -> progressState
            isExiting -> 1f - progressState
            else -> 1f
        }
        // Interpolated alpha is multiplied by the fade fraction; for example, entering with
        // startAlpha 0, endAlpha 1 and progress 0.5 gives 0.5 * 0.5 = 0.25.
        layerScope.alpha = (startAlpha + (endAlpha - startAlpha) * progressState) * alphaFraction
    }
}
