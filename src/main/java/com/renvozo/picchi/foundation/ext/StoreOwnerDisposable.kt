/*
 * When disposed, clears the holder's ViewModelStore, which clears every ViewModel held in it.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.runtime.DisposableEffectResult

class StoreOwnerDisposable(private val owner: ViewModelStoreHolder) : DisposableEffectResult {
    override fun dispose() {
        owner.viewModelStore.clear()
    }
}
