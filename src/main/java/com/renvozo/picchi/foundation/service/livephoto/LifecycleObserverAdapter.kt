package com.renvozo.picchi.foundation.service.livephoto

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Stops a Live Photo's playback when its screen stops or is destroyed.
 */
internal class LifecycleObserverAdapter(
    private val state: LivePhotoState
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY) {
            state.deactivate()
        }
    }
}
