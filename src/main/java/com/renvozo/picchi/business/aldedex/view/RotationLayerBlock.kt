/*
 * Graphics-layer block that turns content 180 degrees about Z only when mirror mode and the
 * rotation-fix flag are both set; any other combination sets rotationZ to 0.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class RotationLayerBlock(
    private val isMirrorMode: Boolean,
    private val needFixMirrorRotation: Boolean
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.rotationZ =
            if (isMirrorMode && needFixMirrorRotation) {
                180f
            } else {
                0f
            }
    }
}
