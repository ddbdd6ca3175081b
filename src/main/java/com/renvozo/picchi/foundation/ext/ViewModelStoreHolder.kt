/*
 * A minimal ViewModelStoreOwner whose single store is created with the holder and returned on
 * every access.
 */
package com.renvozo.picchi.foundation.ext

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreHolder : ViewModelStoreOwner {
    val store = ViewModelStore()

    override val viewModelStore: ViewModelStore
        get() = store
}
