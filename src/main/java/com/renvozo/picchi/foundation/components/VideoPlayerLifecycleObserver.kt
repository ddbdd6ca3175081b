/*
 * Ties an ExoPlayer to a lifecycle. On start it builds a muted player that loops one resource
 * video, on resume it plays when autoPlay is set, and on stop it releases the player. The player
 * lives in playerState, which VideoPlayer reads to attach it to its view, so every write here
 * reaches the UI.
 */
package com.renvozo.picchi.foundation.components

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class VideoPlayerLifecycleObserver(
    private val resourceId: Int,
    private val context: Context,
    private val autoPlay: Boolean,
    private val playerState: MutableState<ExoPlayer?>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                val uri = Uri.Builder().scheme("android.resource").path(resourceId.toString()).build()
                val mediaItem = MediaItem.fromUri(uri)
                playerState.value =
                    ExoPlayer.Builder(context).build().apply {
                        videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                        repeatMode = Player.REPEAT_MODE_ONE
                        volume = 0f
                        // Playback begins only through play(), either on resume here or from
                        // VideoPlayer's effect.
                        playWhenReady = false
                        setMediaItem(mediaItem)
                        prepare()
                    }
            }

            Lifecycle.Event.ON_RESUME -> {
                if (autoPlay) {
                    playerState.value?.play()
                }
            }

            Lifecycle.Event.ON_STOP -> {
                playerState.value?.release()
                // Nulling after release keeps the view and later play calls away from a released
                // player, and the next start builds a fresh one.
                playerState.value = null
            }

            else -> {}
        }
    }
}
