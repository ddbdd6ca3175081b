/*
 * On effect disposal, detaches the event listener and then releases the player, after which that
 * ExoPlayer cannot be reused.
 */
package com.renvozo.picchi.foundation.service.livephoto

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerDisposable(
    private val player: ExoPlayer,
    private val listener: PlayerEventListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
        player.release()
    }
}
