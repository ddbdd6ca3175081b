/*
 * Sets a sheet's vertical translation inside a graphics layer block, so changes to the offsets it
 * reads update the layer rather than recomposing.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class SheetOffsetBlock(
    private val measuringOffset: Float,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val sheetState: MutableState<SheetState>,
    private val dragOffset: MutableFloatState
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layerScope: GraphicsLayerScope) {
        layerScope.translationY =
            when (sheetState.value) {
                // While measuring, the fixed offset is used; otherwise the drag adds to the
                // animation, for example 300 + -40 = 260 px.
                SheetState.Measuring -> measuringOffset
                else -> offsetAnimatable.value + dragOffset.floatValue
            }
    }
}
