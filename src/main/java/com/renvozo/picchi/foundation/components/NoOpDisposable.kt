/*
 * Effect result whose dispose does nothing, for effects with no cleanup.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}
