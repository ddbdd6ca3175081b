/*
 * Tears down the video lifecycle observer and its player when an effect ends.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player

class VideoPlayerDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: VideoLifecycleObserver,
    private val playerState: MutableState<Player?>
) : DisposableEffectResult {
    override fun dispose() {
        // Removed first, so no later lifecycle event can rebuild a player after the release below.
        lifecycleOwner.lifecycle.removeObserver(observer)
        playerState.value?.release()
        playerState.value = null
    }
}
