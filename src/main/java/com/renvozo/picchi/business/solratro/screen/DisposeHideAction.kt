/*
 * Compose dispose result that passes false to its callback when the effect leaves composition or
 * restarts.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.DisposableEffectResult

class DisposeHideAction(private val onDispose: (Boolean) -> Unit) : DisposableEffectResult {
    override fun dispose() {
        onDispose(false)
    }
}
