/*
 * Lifecycle observer that starts the player on resume and pauses it on pause, then notifies
 * through the onPaused callback.
 */
package com.renvozo.picchi.foundation.service.livephoto

import androidx.annotation.OptIn
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer

/**
 * LivePhoto 播放器生命周期观察者
 */
@OptIn(UnstableApi::class)
internal class PlayerLifecycleObserver(
    private val player: ExoPlayer,
    private val onPaused: State<() -> Unit>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> player.play()
            // The player is paused before the callback runs, and lifecycle events other than
            // resume and pause are ignored.
            Lifecycle.Event.ON_PAUSE -> {
                player.pause()
                onPaused.value()
            }

            else -> {}
        }
    }
}
