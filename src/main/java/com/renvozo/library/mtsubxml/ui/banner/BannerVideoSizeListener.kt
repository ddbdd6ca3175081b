/*
 * Forwards each MediaPlayer video size change as a VideoSizeTask carrying the new width and
 * height. It runs through GuardedPlayerTask on the main thread, or is posted to the player's
 * mainHandler otherwise.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import android.os.Looper

class BannerVideoSizeListener(
    val player: SystemBannerVideoPlayer,
    val position: Int
) : MediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mediaPlayer: MediaPlayer?, width: Int, height: Int) {
        val task = GuardedPlayerTask(player, position, VideoSizeTask(player, width, height))
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.invoke()
            return
        }
        player.mainHandler.post { task.invoke() }
    }
}
