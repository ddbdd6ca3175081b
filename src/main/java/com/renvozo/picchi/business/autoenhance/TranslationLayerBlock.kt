/*
 * Moves a graphics layer along a straight line between two offsets given in dp, following the
 * shared bubble flow progress.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

internal class TranslationLayerBlock(
    private val progressState: AutoEnhanceBubbleFlowState,
    private val startX: Float,
    private val endX: Float,
    private val startY: Float,
    private val endY: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layerScope: GraphicsLayerScope) {
        val progress = progressState.progress
        // Interpolated in dp and then converted with the layer's density; for example, startX 0,
        // endX 40 and progress 0.5 give 20.dp.
        layerScope.translationX = with(layerScope) { (startX + (endX - startX) * progress).dp.toPx() }
        layerScope.translationY = with(layerScope) { (startY + (endY - startY) * progress).dp.toPx() }
    }
}
