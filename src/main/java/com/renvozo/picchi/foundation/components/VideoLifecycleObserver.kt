/*
 * Drives a looping video player from lifecycle events. Start builds a player if none exists, and
 * resume and pause toggle playback. Stop releases the player and empties the state, so the next
 * start builds a fresh one.
 */
package com.renvozo.picchi.foundation.components

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player

class VideoLifecycleObserver(
    private val context: Context,
    private val playerState: MutableState<Player?>,
    private val videoUri: Uri
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> startLoopingPlayer(context, playerState, videoUri)
            Lifecycle.Event.ON_RESUME -> playerState.value?.play()
            Lifecycle.Event.ON_PAUSE -> playerState.value?.pause()
            Lifecycle.Event.ON_STOP -> {
                playerState.value?.release()
                playerState.value = null
            }
            else -> Unit
        }
    }
}
