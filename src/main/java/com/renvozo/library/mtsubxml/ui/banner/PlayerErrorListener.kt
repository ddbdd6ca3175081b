/*
 * Wraps MediaPlayer's what and extra codes in a MediaPlayerPlaybackException. It passes that to
 * DispatchAction kind 0 on the main thread, inline or posted, with this listener's token.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import android.os.Looper

internal class PlayerErrorListener(
    private val player: SystemBannerVideoPlayer,
    private val token: Int
) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        val error = SystemBannerVideoPlayer.MediaPlayerPlaybackException(what, extra)
        val action = ConditionalCallbackAction(
            player,
            token,
            DispatchAction(0, player, error)
        )
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.invoke()
        } else {
            player.mainHandler.post { action.invoke() }
        }
        // Returning true marks the error as handled. MediaPlayer then does not also call the
        // completion listener.
        return true
    }
}
