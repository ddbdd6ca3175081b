/*
 * Ends one LifecycleObserverEffect run by removing exactly the observer instance that run added.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

/**
 * 释放时从生命周期中移除观察者
 */
class LifecycleObserverHandle(
    val owner: LifecycleOwner,
    val observer: NotificationStateObserver
) : DisposableEffectResult {
    override fun dispose() = owner.lifecycle.removeObserver(observer)
}
