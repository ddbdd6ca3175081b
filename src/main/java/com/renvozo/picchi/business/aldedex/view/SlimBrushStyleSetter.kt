/*
 * Wraps a write to the slim overlay style state in a function object, so a panel can set the style
 * through a plain callback.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.MutableState

class SlimBrushStyleSetter(
    private val styleState: MutableState<AldeDexDisplayHostLayout.SlimBrushOverlayStyle>
) : (AldeDexDisplayHostLayout.SlimBrushOverlayStyle) -> Unit {
    override fun invoke(style: AldeDexDisplayHostLayout.SlimBrushOverlayStyle) {
        styleState.value = style
    }
}
