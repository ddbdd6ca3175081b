/*
 * Turns a Boolean callback into a Compose dispose result that always passes false.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.DisposableEffectResult

class CallbackDisposable(
    private val onDispose: (Boolean) -> Unit
) : DisposableEffectResult {
    override fun dispose() = onDispose(false)
}
