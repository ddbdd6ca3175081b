/*
 * Serves as a DisposableEffect body: each invoke builds a VideoPlayerLifecycleObserver from the
 * constructor's index, context, enabled flag and state, adds it to the owner's lifecycle, and
 * returns an ExoPlayerDisposable that shares that owner, observer and state.
 */
package com.renvozo.picchi.foundation.components

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val index: Int,
    private val context: Context,
    private val enabled: Boolean,
    private val state: MutableState<Any?>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Each invoke makes a fresh observer, so a re-run effect never shares an observer instance
        // with the previous run.
        val observer = VideoPlayerLifecycleObserver(
            index = index,
            context = context,
            enabled = enabled,
            state = state,
        )
        lifecycleOwner.lifecycle.addObserver(observer)
        // The returned result removes the observer again on dispose
        return ExoPlayerDisposable(
            lifecycleOwner = lifecycleOwner,
            observer = observer,
            state = state,
        )
    }
}
