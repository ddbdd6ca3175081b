/*
 * Effect body for DisposableEffect that does no setup and returns a StoreOwnerDisposable, so
 * leaving composition clears the holder's store.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class StoreDisposableEffect(private val owner: ViewModelStoreHolder) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        return StoreOwnerDisposable(owner)
    }

}
