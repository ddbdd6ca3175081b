/*
 * Compose effect result that, when disposed, detaches the given PlayerLifecycleObserver from the
 * owner's lifecycle, so later resume and pause events no longer drive the player.
 */
package com.renvozo.picchi.foundation.service.livephoto

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

/**
 * LifecycleObserver 的 DisposableEffectResult 实现
 */
internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: PlayerLifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
