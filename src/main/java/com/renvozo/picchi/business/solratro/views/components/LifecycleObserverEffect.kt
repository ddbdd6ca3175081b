/*
 * Registers a SystemStatusObserver on a lifecycle when a DisposableEffect starts, and returns a
 * handle that removes it when the effect is disposed.
 */
package com.renvozo.picchi.business.solratro.views.components

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverEffect(
    val lifecycleOwner: LifecycleOwner,
    val context: Context,
    val callbackState: MutableState<Boolean>,
    val flagState: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = SystemStatusObserver(context, callbackState, flagState)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Each invocation creates a new observer, so each returned handle removes only the
        // observer that this call added.
        return LifecycleObserverHandle(lifecycleOwner, observer)
    }
}
