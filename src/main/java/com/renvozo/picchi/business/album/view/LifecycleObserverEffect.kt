/*
 * Serves as a DisposableEffect body: each call registers a fresh MediaPermissionObserver for the
 * view model on the owner's lifecycle and returns a LifecycleObserverDisposable holding that owner
 * and observer.
 */
package com.renvozo.picchi.business.album.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

class LifecycleObserverEffect(
   private val lifecycleOwner: LifecycleOwner,
   private val viewModel: AlbumViewModel,
) : (DisposableEffectScope) -> DisposableEffectResult {
   
   override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
      val observer = MediaPermissionObserver(viewModel)
      
      lifecycleOwner.lifecycle.addObserver(observer)
      
      return LifecycleObserverDisposable(lifecycleOwner, observer)
   }
}
