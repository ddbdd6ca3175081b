/*
 * Tears down video playback when its Compose effect leaves composition, first unregistering the
 * lifecycle observer, then releasing any ExoPlayer held in the shared state.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

class ExoPlayerDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: VideoPlayerLifecycleObserver,
    private val playerState: MutableState<ExoPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        // If no player was ever created, the value is null and nothing is released.
        playerState.value?.release()
    }
}
