/*
 * Reports capture protection as off through the callback when its effect is disposed.
 */
package com.renvozo.picchi.business.aldedex.screen

import androidx.compose.runtime.DisposableEffectResult

class ScreenCaptureDisposable(
    private val onChanged: (Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        onChanged(false)
    }
}
