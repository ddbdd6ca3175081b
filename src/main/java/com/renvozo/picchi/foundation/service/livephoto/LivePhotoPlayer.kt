/*
 * Plays a video from a path once, without controls, inside Compose, and reports the first rendered
 * frame, the end of playback and errors through callbacks. A new ExoPlayer is built each time
 * videoPath changes. One effect attaches the listener, loads the media and starts playback. A
 * second effect ties the player to the host lifecycle: it pauses on ON_PAUSE and releases the
 * player when disposed. The AndroidView only binds the player to a PlayerView, so playback is
 * started by the effect, not by the view.
 */
package com.renvozo.picchi.foundation.service.livephoto

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

@Composable
@UnstableApi
fun LivePhotoPlayer(
    videoPath: String,
    onFirstFrame: () -> Unit,
    onEnded: () -> Unit,
    onError: () -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberUpdatedState lets listeners, which are created once per player, call the newest
    // callbacks from later recompositions without registering again.
    val currentOnFirstFrame by rememberUpdatedState(onFirstFrame)
    val currentOnEnded by rememberUpdatedState(onEnded)
    val currentOnError by rememberUpdatedState(onError)

    // Keyed on videoPath, so a new path builds a new player, and both effects keyed on exoPlayer
    // run again for it.
    val exoPlayer = remember(videoPath) {
        // Decoder fallback lets the player try another decoder when the preferred one fails to
        // initialise.
        val renderersFactory = DefaultRenderersFactory(context.applicationContext)
            .setEnableDecoderFallback(true)

        ExoPlayer.Builder(context.applicationContext, renderersFactory)
            .build()
            .apply {
                videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
                repeatMode = androidx.media3.common.Player.REPEAT_MODE_OFF
                volume = 1f
                // Starts paused; play() in the effect below starts playback after prepare().
                playWhenReady = false
            }
    }

    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onRenderedFirstFrame() {
                currentOnFirstFrame()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // With repeat off, STATE_ENDED arrives once, when the clip finishes, and only that
                // state calls onEnded.
                if (playbackState == Player.STATE_ENDED) {
                    currentOnEnded()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                currentOnError()
            }
        }
        exoPlayer.addListener(listener)
        exoPlayer.setMediaItem(MediaItem.fromUri(videoPath))
        exoPlayer.prepare()
        exoPlayer.play()
        // Only the listener is removed here; the player is released in the lifecycle effect.
        onDispose {
            exoPlayer.removeListener(listener)
        }
    }

    DisposableEffect(exoPlayer, lifecycleOwner) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> Unit
                // Pausing the host stops playback and reports it as ended; ON_RESUME does nothing,
                // so playback does not restart on its own.
                Lifecycle.Event.ON_PAUSE -> {
                    exoPlayer.pause()
                    currentOnEnded()
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            // Releasing here frees the player whenever this effect is disposed, including when the
            // composable leaves the composition.
            exoPlayer.release()
        }
    }

    // A controller-less media3 PlayerView (surface view) fits the video inside the frame; it has
    // no shutter, so nothing covers the surface before the first frame.
    AndroidView(
        factory = { viewContext ->
            PlayerView(viewContext).apply {
                useController = false
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                setShutterBackgroundColor(android.graphics.Color.TRANSPARENT)
            }
        },
        modifier = modifier,
        update = { view -> view.player = exoPlayer },
    )
}
