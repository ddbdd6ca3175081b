/*
 * Disposal half of the window-flag effect. It clears FLAG_SECURE only when the matching effect ran
 * with the switch on, which was the only case where that effect added the flag.
 */
package com.renvozo.picchi.business.main.screen

import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

/**
 * 离开时移除窗口的 FLAG_SECURE 标记
 */
internal class KeepScreenOnDisposable(
    private val window: Window?,
    private val keepScreenOn: Boolean
) : DisposableEffectResult {

    override fun dispose() {
        if (!keepScreenOn) {
            return
        }
        // A null window, for example when the context was not an Activity, makes this a no-op.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
