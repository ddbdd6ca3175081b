/*
 * Removes the given observer from the owner's lifecycle when the Compose effect that added it
 * leaves composition or restarts.
 */
package com.renvozo.picchi.business.solratro.views.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverHandle(
    val lifecycleOwner: LifecycleOwner,
    val observer: SystemStatusObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
