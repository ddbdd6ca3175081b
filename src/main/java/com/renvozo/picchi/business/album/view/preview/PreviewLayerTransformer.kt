/*
 * Copies the shared scale and offset states onto a graphics layer at draw time, scaling both axes
 * by the same factor.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

class PreviewLayerTransformer(
    val scaleState: MutableFloatState,
    val offsetState: MutableState<Offset>
) : Function1<GraphicsLayerScope, Unit> {
    /**
     * States read here trigger a layer redraw without recomposition.
     */
    override fun invoke(layer: GraphicsLayerScope) {
        layer.scaleX = scaleState.floatValue
        layer.scaleY = scaleState.floatValue
        layer.translationX = offsetState.value.x
        layer.translationY = offsetState.value.y
    }
}
