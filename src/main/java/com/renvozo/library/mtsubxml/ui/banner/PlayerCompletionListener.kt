/*
 * Forwards MediaPlayer completion to the callback's onVideoCompletion on the main thread. The
 * callback is wrapped with the token this listener was built with.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import android.os.Looper

internal class PlayerCompletionListener(
    private val player: SystemBannerVideoPlayer,
    private val token: Int
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        val action = ConditionalCallbackAction(
            player, token, { player.callback.onVideoCompletion() }
        )
        // Runs it inline on the main thread. The return stops it from also being posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.invoke()
            return
        }
        player.mainHandler.post { action.invoke() }
    }
}
