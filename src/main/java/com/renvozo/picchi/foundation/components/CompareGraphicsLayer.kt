/*
 * Applies CompareAnimationState to a graphics layer, with one scale on both axes and the stored
 * offset as translation.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class CompareGraphicsLayer constructor(
    val state: CompareAnimationState,
    val pressedScale: State<Float>,
    val comparingScale: State<Float>
): (GraphicsLayerScope) -> Unit{
      override fun invoke(scope: GraphicsLayerScope) {
        scope.apply {
            // Pressed wins over comparing, which wins over the stored scale; for example, pressed
            // and comparing both true gives pressedScale.
            val currentScale = when {
                state.isPressed.value -> pressedScale.value
                state.isComparing.value -> comparingScale.value
                else -> state.scale.floatValue
            }
            this.scaleX = currentScale
            this.scaleY = currentScale
            translationX = state.getOffset().x
            translationY = state.getOffset().y
        }
    }
}
