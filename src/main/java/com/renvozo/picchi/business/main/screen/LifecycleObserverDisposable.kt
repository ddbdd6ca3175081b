/*
 * Disposal result that detaches the given observer from the owner's lifecycle when the
 * DisposableEffect leaves composition or restarts on a key change.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver
) : DisposableEffectResult {

    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
