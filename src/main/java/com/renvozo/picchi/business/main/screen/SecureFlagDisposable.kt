/*
 * Dispose result that clears FLAG_SECURE from the window when the effect ends, but only if the
 * effect had added it.
 */
package com.renvozo.picchi.business.main.screen

import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

class SecureFlagDisposable(
    private val window: Window?,
    private val isSecure: Boolean
) : DisposableEffectResult {
    override fun dispose() {
        if (isSecure) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
