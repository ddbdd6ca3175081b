/*
 * On MediaPlayer completion, wraps b0_2(player, 1) in a GuardedPlayerTask together with the player
 * and this listener's position, and runs it on the main thread.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import android.os.Looper
import androidx.compose.material3.internal.b0_2

class BannerVideoCompletionListener(
    val player: SystemBannerVideoPlayer,
    val position: Int
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        val task = GuardedPlayerTask(player, position, b0_2(player, 1))
        // 回调可能不在主线程，需切回主线程执行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.invoke()
            return
        }
        player.mainHandler.post { task.invoke() }
    }
}
