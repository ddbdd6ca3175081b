/*
 * A graphicsLayer block that sets the layer's Z rotation, in degrees, to the fixed rotation.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.ui.graphics.GraphicsLayerScope

class RotationLayerBlock(val rotation: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.rotationZ = rotation
    }
}
