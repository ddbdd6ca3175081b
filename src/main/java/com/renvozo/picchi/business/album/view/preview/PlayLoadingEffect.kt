/*
 * Shows a loading indicator only if a requested play has not rendered a video frame within 300 ms,
 * so quick starts never flash it.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.album.usecase.LivePhotoState
import kotlinx.coroutines.delay

@Composable
fun PlayLoadingEffect(
    playRequested: Boolean,
    livePhotoState: LivePhotoState,
    showLoading: MutableState<Boolean>,
    hasRenderedVideoFrame: MutableState<Boolean>,
) {
    LaunchedEffect(playRequested, livePhotoState) {
        // Cleared first, so each new play request or state change hides any old indicator.
        showLoading.value = false
        if (!playRequested || hasRenderedVideoFrame.value) return@LaunchedEffect
        if (livePhotoState is LivePhotoState.Failed) return@LaunchedEffect

        delay(300L)
        if (playRequested && !hasRenderedVideoFrame.value) {
            showLoading.value = true
        }
    }
}
