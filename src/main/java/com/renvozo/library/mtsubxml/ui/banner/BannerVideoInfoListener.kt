/*
 * Reacts only to MEDIA_INFO_VIDEO_RENDERING_START, running g0_2(player, 1) through
 * GuardedPlayerTask on the main thread, posting through mainHandler when called from another
 * thread.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import android.os.Looper
import androidx.compose.foundation.text.selection.g0_2

class BannerVideoInfoListener(
    val player: SystemBannerVideoPlayer,
    val position: Int
) : MediaPlayer.OnInfoListener {
    override fun onInfo(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            val task = GuardedPlayerTask(player, position, g0_2(player, 1))
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.invoke()
            } else {
                player.mainHandler.post { task.invoke() }
            }
        }
        // False is returned for every info code, including the one handled above.
        return false
    }
}
