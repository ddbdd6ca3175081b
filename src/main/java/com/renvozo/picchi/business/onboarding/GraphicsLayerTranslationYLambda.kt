/*
 * Graphics-layer block that, each time it runs, sets the layer's translationY to 1 pixel.
 */
package com.renvozo.picchi.business.onboarding

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class GraphicsLayerTranslationYLambda : Function1<GraphicsLayerScope, Unit> {

    override fun invoke(scope: GraphicsLayerScope) {
        scope.translationY = 1.0f
    }
}
