/*
 * Passes each new video width and height to UpdateVideoSizeAction on the main thread. It runs
 * inline when already there, or is posted through mainHandler, with this listener's token.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import android.os.Looper

internal class PlayerVideoSizeListener(
    private val player: SystemBannerVideoPlayer,
    private val token: Int
) : MediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        val action = ConditionalCallbackAction(
            player, token, UpdateVideoSizeAction(player, width, height)
        )
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.invoke()
            return
        }
        player.mainHandler.post { action.invoke() }
    }
}
