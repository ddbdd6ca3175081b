/*
 * A DisposableEffectResult that removes the given observer from the owner's lifecycle when Compose
 * disposes the effect. It holds both references until then.
 */
package com.renvozo.picchi.business.album.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleObserver

// DisposableEffect 的返回值：释放时移除生命周期观察者
class ObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or when its keys change, before any
     * new effect runs.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
