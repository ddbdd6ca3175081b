/*
 * Forwards ExoPlayer events to callbacks held in Compose State, logging playback and play-intent
 * changes on the way. Each callback is read from its State at event time, so the latest lambda
 * runs.
 */
package com.renvozo.picchi.foundation.service.livephoto

import androidx.annotation.OptIn
import androidx.compose.runtime.State
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.renvozo.picchi.foundation.util.SafeLogger

@OptIn(UnstableApi::class)
internal class PlayerEventListener(
    private val onFirstFrame: State<() -> Unit>,
    private val player: ExoPlayer,
    private val onEnded: State<() -> Unit>,
    private val onError: State<() -> Unit>,
) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        SafeLogger.debug("LivePhotoPlayback", "播放状态=$state，位置=${player.currentPosition}，待播放=${player.playWhenReady}")
        // Only the ENDED state triggers a callback. Other states are logged only.
        if (state == Player.STATE_ENDED) {
            onEnded.value()
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        SafeLogger.debug("LivePhotoPlayback", "播放意图=$playWhenReady，原因=$reason")
    }

    override fun onPlayerError(error: PlaybackException) {
        SafeLogger.error("LivePhotoPlayback", "视频播放失败：${error.errorCodeName}", error)
        onError.value()
    }

    /**
     * Fires the first-frame callback each time the player reports a rendered first frame.
     */
    override fun onRenderedFirstFrame() {
        onFirstFrame.value.invoke()
    }
}
