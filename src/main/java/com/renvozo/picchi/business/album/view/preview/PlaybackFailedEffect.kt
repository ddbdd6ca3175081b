/*
 * When a requested play reaches the Failed state, stops playback, shows a failure toast and clears
 * the rendered-frame and loading flags.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.usecase.LivePhotoState
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoState as LivePhotoPlayback
import toast.ToastUtil

@Composable
 fun PlaybackFailedEffect(
    playRequested: Boolean,
    livePhotoState: LivePhotoState,
    playback: LivePhotoPlayback,
    hasRenderedVideoFrame: MutableState<Boolean>,
    showLoading: MutableState<Boolean>,
) {
    // Keyed on both inputs, so the toast shows once per entry into Failed while play is requested,
    // not on every recomposition.
    LaunchedEffect(playRequested, livePhotoState) {
        if (playRequested && livePhotoState is LivePhotoState.Failed) {
            playback.deactivate()
            ToastUtil.show(R.string.album_live_photo_play_failed)
            hasRenderedVideoFrame.value = false
            showLoading.value = false
        }
    }
}
