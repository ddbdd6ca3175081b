package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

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
        ExoPlayerDisposable(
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
        BoxWithConstraints {
            // Dp divided by Dp gives a plain Float. For example, 400 by 300 gives 1.33, so the
            // width is filled. Equal sides give 1.0 and take the fill-height branch. Either way
            // the video stays square.
            val videoModifier = if (maxWidth / maxHeight > 1.0f) {
                Modifier.fillMaxWidth().aspectRatio(1f)
            } else {
                Modifier.fillMaxHeight().aspectRatio(1f)
            }
            // A controller-less media3 PlayerView shows the bare video. useFill chose a texture
            // surface over a surface view; PlayerView picks its surface itself.
            AndroidView(
                factory = { viewContext -> PlayerView(viewContext).apply { useController = false } },
                modifier = videoModifier,
                update = { view -> view.player = playerState.value }
            )
        }
    }
}
