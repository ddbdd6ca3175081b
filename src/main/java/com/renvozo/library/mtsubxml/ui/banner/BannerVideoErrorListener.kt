/*
 * Turns a MediaPlayer error's what and extra codes into a MediaPlayerPlaybackException. A
 * PlaybackErrorTask for that error then runs through GuardedPlayerTask, directly on the main
 * thread or posted there through the player's mainHandler.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import android.os.Looper

class BannerVideoErrorListener(
    val player: SystemBannerVideoPlayer,
    val position: Int
) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        val error = SystemBannerVideoPlayer.MediaPlayerPlaybackException(what, extra)
        val task = GuardedPlayerTask(player, position, PlaybackErrorTask(0, player, error))
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.invoke()
        } else {
            player.mainHandler.post { task.invoke() }
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true
    }
}
