/*
 * Serves as a DisposableEffect body: it registers a new PermissionResumeObserver on the owner's
 * lifecycle and returns an ObserverDisposable built from that owner and observer.
 */
package com.renvozo.picchi.business.album.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

class AlbumObserverEffect(
    val owner: LifecycleOwner,
    val viewModel: AlbumViewModel
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Inside run, this is the new observer, so the instance added is the same one handed to the
     * result.
     */
    override fun invoke(scope: DisposableEffectScope) = PermissionResumeObserver(viewModel).run {
        owner.lifecycle.addObserver(this)
        ObserverDisposable(owner, this)
    }
}
