package com.renvozo.picchi.business.common.operationpopup

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

/**
 * Disposable handle that removes the [PopupResumeObserver] when the effect is disposed.
 */
internal class ObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: PopupResumeObserver,
) : DisposableEffectResult {
    /**
     * Stops future resumes from launching requests; a request already launched keeps running.
     */
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
