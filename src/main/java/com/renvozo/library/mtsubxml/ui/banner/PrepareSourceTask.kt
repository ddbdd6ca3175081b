/*
 * Builds a fresh MediaPlayer for one session, then hands the rest to prepareAsync and the
 * listeners attached here. Those listeners report back on the main thread.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import android.os.Looper
import android.view.Surface

/**
 * 播放线程上的绑定任务：创建 [MediaPlayer]、绑定 listener、设置 Surface 与数据源，然后 prepareAsync。
 * 只在 `generation == token` 时执行；否则说明该轮会话已失效，直接释放 surface。
 */
internal class PrepareSourceTask(
    private val player: SystemBannerVideoPlayer,
    private val token: Int,
    private val surface: Surface,
    private val source: String
) : Runnable {
    override fun run() {
        if (!player.isCurrent(token)) {
            surface.release()
            return
        }
        // releasePlayer runs before the mediaPlayer field is overwritten with the new instance.
        player.releasePlayer()
        val mediaPlayer = MediaPlayer()
        // Both fields are set before the try, so releasePlayer in the catch cleans up this new
        // instance.
        player.mediaPlayer = mediaPlayer
        player.surface = surface
        try {
            // Listeners are attached before prepareAsync, so a fast onPrepared or onError is not
            // missed.
            player.attachListeners(mediaPlayer, token)
            mediaPlayer.setSurface(surface)
            mediaPlayer.setDataSource(source)
            // Checked again because setDataSource may take time, and the session can go stale
            // meanwhile. Stopping here avoids preparing a source nobody wants.
            if (!player.isCurrent(token)) {
                player.releasePlayer()
                return
            }
            mediaPlayer.prepareAsync()
        } catch (throwable: Throwable) {
            // Failures in attach, setSurface, setDataSource or prepareAsync all end here.
            // DeferredAction kind 0 then releases the player and reports onError.
            player.releasePlayer()
            val action = ConditionalCallbackAction(
                player, token, DeferredAction(0, player, throwable)
            )
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.invoke()
            } else {
                player.mainHandler.post { action.invoke() }
            }
        }
    }
}
