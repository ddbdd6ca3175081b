/*
 * Provides a DisposableEffectResult whose dispose does nothing.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.runtime.DisposableEffectResult

/**
 * 空的DisposableEffectResult
 */
class EmptyDisposableEffect : DisposableEffectResult {
    override fun dispose() {}
}
