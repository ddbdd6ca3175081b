/*
 * A DisposableEffectResult whose dispose does nothing, for effects that need no cleanup.
 */
package com.renvozo.picchi.business.common.clipboard

import androidx.compose.runtime.DisposableEffectResult

class EmptyDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}
