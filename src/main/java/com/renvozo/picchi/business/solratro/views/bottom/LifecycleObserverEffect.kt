/*
 * Acts as a DisposableEffect body. Each run makes a NotificationStateObserver over the shared
 * handled flag and both states, adds it to the owner's lifecycle, and returns a handle tied to
 * that same observer.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class LifecycleObserverEffect(
    val lifecycleOwner: LifecycleOwner,
    val context: Context,
    val handled: Ref.BooleanRef,
    val sessionState: MutableState<Boolean>,
    val errorState: MutableState<Boolean>
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        // Each run makes a new observer, and the handle keeps this instance so dispose can remove
        // it.
        val observer = NotificationStateObserver(context, handled, sessionState, errorState)
        lifecycleOwner.lifecycle.addObserver(observer)
        return LifecycleObserverHandle(lifecycleOwner, observer)
    }
}
