/*
 * Adapts a Boolean callback into a Compose dispose result, passing false on disposal.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.DisposableEffectResult

internal class DisposableCallback(private val onDispose: (Boolean) -> Unit) : DisposableEffectResult {
    override fun dispose() {
        onDispose(false)
    }

}
