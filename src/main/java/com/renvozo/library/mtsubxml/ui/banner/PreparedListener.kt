/*
 * Forwards the prepared event for one generation token to the main thread as a kind-2
 * ActionDispatcher wrapped in ConditionalCallbackAction. When already on the main thread, it runs
 * the action at once.
 */
package com.renvozo.library.mtsubxml.ui.banner

import app.login.ui.ActionDispatcher
import android.media.MediaPlayer
import android.os.Looper

class PreparedListener(
    val player: SystemBannerVideoPlayer,
    val token: Int,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        val preparedAction = ConditionalCallbackAction(player, token, ActionDispatcher(2, player, mp))
        if (Looper.myLooper() == Looper.getMainLooper()) {
            preparedAction.invoke()
            return
        }
        player.mainHandler.post { preparedAction.invoke() }
    }
}
