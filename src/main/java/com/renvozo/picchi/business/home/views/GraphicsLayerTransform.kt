/*
 * Supplies a graphics layer block that shifts and tilts a layer, reading offsetState each time the
 * block runs.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

internal class GraphicsLayerTransform(
    private val offsetState: State<Number>,
    private val density: Density
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(p0: GraphicsLayerScope) {
        with(density) {
            // An offset of 31.192 gives no horizontal shift, while 41.192 shifts the layer 10 dp
            // right.
            p0.translationX = (offsetState.value.toFloat() + -21.192f - 10f).dp.toPx()
            p0.translationY = (-0.6000004f).dp.toPx()
        }
        p0.rotationZ = -40f
    }

}
