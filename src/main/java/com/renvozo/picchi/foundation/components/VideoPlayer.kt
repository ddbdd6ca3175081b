package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

@Composable
fun VideoPlayer(
    resourceId: Int,
    modifier: Modifier,
    useFill: Boolean = false,
    autoPlay: Boolean = true
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val playerState = remember { mutableStateOf<ExoPlayer?>(null) }

    // Lifecycle-aware player setup/teardown
    DisposableEffect(lifecycleOwner, resourceId) {
        val observer =
            VideoPlayerLifecycleObserver(
                resourceId,
                context,
                autoPlay,
                playerState
            )
        lifecycleOwner.lifecycle.addObserver(observer)
        VideoPlayerDisposable2(
            lifecycleOwner,
            observer,
            playerState
        )
    }

    // Auto-play logic when needed
    val player = playerState.value
    LaunchedEffect(player, autoPlay) {
        if (autoPlay) {
            playerState.value?.play()
        }
    }

    // Display
    Box(modifier = modifier.clipToBounds(), contentAlignment = Alignment.Center) {
        BoxWithConstraints(
            content =
                VideoPlayerLambda(
                    playerState,
                    useFill
                )
        )
    }
}
