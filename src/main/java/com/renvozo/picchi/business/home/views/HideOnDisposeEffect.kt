/*
 * Reports the content as hidden by calling onVisibilityChanged(false) when Compose disposes the
 * effect.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.DisposableEffectResult

class HideOnDisposeEffect(
    private val onVisibilityChanged: (Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        onVisibilityChanged(false)
    }
}
