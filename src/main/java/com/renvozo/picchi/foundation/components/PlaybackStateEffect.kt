/*
 * Plays or pauses the current player to match isPlaying, and does nothing while the state holds no
 * player.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

private fun applyPlaybackState(
    isPlaying: Boolean,
    playerState: MutableState<Player?>
) {
    val player = playerState.value ?: return
    if (isPlaying) player.play() else player.pause()
}
