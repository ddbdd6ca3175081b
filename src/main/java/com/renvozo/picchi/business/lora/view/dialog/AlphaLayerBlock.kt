/*
 * Graphics-layer block that writes its fixed alpha into the layer scope when invoked.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class AlphaLayerBlock(private val alpha: Float) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(p1: GraphicsLayerScope) {
        p1.alpha = alpha
    }
}
