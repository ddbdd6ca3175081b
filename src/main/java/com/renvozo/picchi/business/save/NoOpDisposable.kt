/*
 * A DisposableEffectResult whose dispose does nothing, for effects with no cleanup.
 */
package com.renvozo.picchi.business.save

import androidx.compose.runtime.DisposableEffectResult

/**
 * 空的 DisposableEffectResult（无操作）
 */
class NoOpDisposable : DisposableEffectResult {
    override fun dispose() {}
}
