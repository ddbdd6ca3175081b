/*
 * Acts only on MEDIA_INFO_VIDEO_RENDERING_START, which it forwards as onVideoRenderStart on the
 * main thread. The call runs inline or is posted through mainHandler, tagged with this listener's
 * token.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import android.os.Looper

internal class PlayerInfoListener(
    private val player: SystemBannerVideoPlayer,
    private val token: Int
) : MediaPlayer.OnInfoListener {
    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            val action = ConditionalCallbackAction(
                player, token, { player.callback.onVideoRenderStart() }
            )
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.invoke()
            } else {
                player.mainHandler.post { action.invoke() }
            }
        }
        // False is returned for every code, including the rendering-start code it acted on.
        return false
    }
}
