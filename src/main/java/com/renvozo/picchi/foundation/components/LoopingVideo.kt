/*
 * Plays a video URL as a muted, endlessly repeating clip. The current player lives in a Compose
 * state keyed on the URL. A disposable effect tied to the lifecycle owner receives that state. The
 * AndroidView update reads the state, so the PlayerView is reattached whenever the player changes
 * or becomes null.
 */
package com.renvozo.picchi.foundation.components

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * 循环播放静音视频
 */
@Composable
fun LoopingMutedVideoFromUrl(
    videoUrl: String,
    modifier: Modifier
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the URL, so a new URL starts from an empty state instead of keeping the old player.
    val playerState = remember(videoUrl) { mutableStateOf<Player?>(null) }

    // Changing the owner or the URL disposes this effect and runs a new one. The result comes from
    // invoking PlayerLifecycleEffect's return value with the effect scope.
    DisposableEffect(lifecycleOwner, videoUrl) {
        PlayerLifecycleEffect(
            uriString = videoUrl,
            lifecycleOwner = lifecycleOwner,
            context = context,
            playerState = playerState
        )(this)
    }

    // Receives null while the host is stopped, because ON_STOP releases the player and clears the
    // state. A controller-less PlayerView shows the bare video surface.
    AndroidView(
        factory = { viewContext -> PlayerView(viewContext).apply { useController = false } },
        modifier = modifier
            .fillMaxSize()
            .clipToBounds(),
        update = { view -> view.player = playerState.value }
    )
}

// region Video Lifecycle Non-Composable Helpers

fun startLoopingPlayer(
    context: Context,
    playerState: MutableState<Player?>,
    videoUri: Uri
) {
    // Returns early when a player already exists, so repeated starts never build a second one.
    if (playerState.value != null) return
    playerState.value = ExoPlayer.Builder(context).build().apply {
        videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
        repeatMode = Player.REPEAT_MODE_ONE
        volume = 0f
        playWhenReady = true
        setMediaItem(MediaItem.fromUri(videoUri))
        prepare()
    }
}
