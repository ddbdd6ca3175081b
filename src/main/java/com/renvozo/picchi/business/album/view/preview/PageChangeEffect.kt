/*
 * Resets a preview page once it stops being current: zoom to 1, pan to zero, playback deactivated,
 * and the rendered-frame and loading flags cleared.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoState as LivePhotoPlayback

@Composable
fun PageChangeEffect(
    isCurrentPage: Boolean,
    playback: LivePhotoPlayback,
    scale: MutableFloatState,
    offset: MutableState<Offset>,
    hasRenderedVideoFrame: MutableState<Boolean>,
    showLoading: MutableState<Boolean>
) {
    // Runs again only when isCurrentPage flips; becoming current does nothing, so state set while
    // visible is left alone.
    LaunchedEffect(isCurrentPage) {
        if (!isCurrentPage) {
            scale.floatValue = 1f
            offset.value = Offset.Zero
            playback.deactivate()
            hasRenderedVideoFrame.value = false
            showLoading.value = false
        }
    }
}
