package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.math.sin

/**
 * Layer block that rotates the layer to [baseRotation] and, while [spinning], adds a sine
 * wiggle of [amplitude] driven by [angle].
 */
class RotationLayerBlock(
    private val spinning: Boolean,
    private val amplitude: Float,
    private val angle: State<Float>,
    private val baseRotation: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // sin takes radians and rotationZ is in degrees: amplitude 2 swings between baseRotation−2
        // and baseRotation+2.
        scope.rotationZ = baseRotation + if (spinning) amplitude * sin(angle.value) else 0f
        // Render the layer offscreen.
        scope.compositingStrategy = CompositingStrategy.Offscreen
    }
}
