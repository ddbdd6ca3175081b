/*
 * Gives a composable its own ViewModel scope, with a remembered ViewModelStoreHolder as the store
 * owner and a store that is cleared when the call leaves composition.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun rememberComposableViewModel(
    modelClass: Class<ViewModel>,
    factory: ViewModelProvider.Factory,
): ViewModel {
    val owner = remember { ViewModelStoreHolder() }
    // The key is Unit, so the effect starts once and is disposed only when this call leaves
    // composition.
    DisposableEffect(Unit, StoreDisposableEffect(owner))

    // Recompositions receive the same instance from the holder's store, and the factory is used
    // only on first creation.
    return viewModel(
        modelClass = modelClass,
        viewModelStoreOwner = owner,
        factory = factory,
    )
}
