/*
 * Plays a video resource, picked by index, in a centered, clipped box with no on-screen controls.
 * A DisposableEffect builds one ExoPlayer per lifecycle owner and index, publishes it through a
 * state holder, and ties prepare, play and pause to the host lifecycle. Disposing removes the
 * observer and releases the player. The PlayerView is composed only while the holder has a player,
 * and separate effects push playWhenReady and mute onto the live player without rebuilding it.
 */
package com.renvozo.picchi.foundation.components

import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

@OptIn(UnstableApi::class)
@Composable
fun VideoPlayer(
    index: Int,
    modifier: Modifier,
    mute: Boolean = false,
    playWhenReady: Boolean = true,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The lifecycle observer lives as long as one effect run, so it reads playWhenReady through
    // this state to get the latest value on each ON_RESUME.
    val currentPlayWhenReady = rememberUpdatedState(playWhenReady)

    val playerHolder = remember {
        mutableStateOf<Player?>(null)
    }

    // Player follows the host lifecycle and is released when the effect leaves
    DisposableEffect(lifecycleOwner, index) {
        val player = ExoPlayer.Builder(context).build()
        player.setMediaItem(MediaItem.fromUri("android.resource://${context.packageName}/$index"))
        player.playWhenReady = playWhenReady
        playerHolder.value = player

        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // If the owner is already started when the observer is added, the lifecycle
                // replays ON_START and ON_RESUME to it, so a new player is still prepared.
                Lifecycle.Event.ON_START -> player.prepare()
                Lifecycle.Event.ON_RESUME -> if (currentPlayWhenReady.value) player.play()
                Lifecycle.Event.ON_STOP -> player.pause()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            playerHolder.value?.release()
            // Clearing the holder removes the AndroidView from composition until a new player is
            // published.
            playerHolder.value = null
        }
    }

    LaunchedEffect(playerHolder.value, playWhenReady) {
        playerHolder.value?.playWhenReady = playWhenReady
    }

    Box(modifier = modifier.clipToBounds(), contentAlignment = Alignment.Center) {
        BoxWithConstraints {
            // update reassigns the player on every recomposition, so a PlayerView kept across an
            // effect restart points at the newly built player.
            playerHolder.value?.let { notSafePlayer ->
                AndroidView(
                    modifier = Modifier.wrapContentSize(),
                    factory = { ctx ->
                        PlayerView(ctx).apply {
                            useController = false
                            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                            setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                            player = notSafePlayer
                            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        }
                    },
                    update = { playerView ->
                        playerView.player = notSafePlayer
                    }
                )
            }
            // Volume is 0 when muted and 1 otherwise, reapplied when mute changes or a new player
            // is published.
            LaunchedEffect(mute, playerHolder.value) {
                playerHolder.value?.volume = if (mute) 0f else 1f
            }
        }
    }
}
