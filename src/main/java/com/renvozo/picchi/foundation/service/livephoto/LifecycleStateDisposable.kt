/*
 * Compose effect result whose disposal first detaches the lifecycle observer and then deactivates
 * the state, which also empties ActiveStateHolder if this state was the current one.
 */
package com.renvozo.picchi.foundation.service.livephoto

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle

internal class LifecycleStateDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleObserverAdapter,
    private val state: LivePhotoState
) : DisposableEffectResult {

    override fun dispose() {
        lifecycle.removeObserver(observer)
        state.deactivate()
    }
}
