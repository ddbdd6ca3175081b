/*
 * Once preparation finishes, runs PreparedAction with the prepared MediaPlayer on the main thread.
 * It runs inline if already there, or else is posted through mainHandler, wrapped with this
 * listener's token.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import android.os.Looper

internal class PlayerPreparedListener(
    private val player: SystemBannerVideoPlayer,
    private val token: Int
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        val action = ConditionalCallbackAction(
            player, token, PreparedAction(player, mp)
        )
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.invoke()
            return
        }
        player.mainHandler.post { action.invoke() }
    }
}
