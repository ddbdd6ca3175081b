/*
 * Builds and asynchronously prepares a fresh MediaPlayer on the player's executor for one
 * generation token. The task owns the Surface it is given: it releases it if the token is already
 * stale, and otherwise hands it to the player so that releasePlayer frees it later.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import android.os.Looper
import android.view.Surface

class PrepareTask(
    val player: SystemBannerVideoPlayer,
    val token: Int,
    val surface: Surface,
    val url: String,
) : Runnable {
    override fun run() {
        if (!player.isCurrent(token)) {
            surface.release()
            return
        }

        player.releasePlayer()
        val mediaPlayer = MediaPlayer()
        player.mediaPlayer = mediaPlayer
        player.surface = surface

        // Listeners go on before prepareAsync so the prepared event carries this token, and the
        // token is checked again after setDataSource. Any exception releases the player and is
        // reported as a kind-0 failure.
        runCatching {
            player.attachListeners(mediaPlayer, token)
            mediaPlayer.setSurface(surface)
            mediaPlayer.setDataSource(url)

            if (!player.isCurrent(token)) {
                player.releasePlayer()
                return
            }

            mediaPlayer.prepareAsync()
        }.onFailure { throwable ->
            player.releasePlayer()
            val failure = ConditionalCallbackAction(
                player,
                token,
                DispatchAction(
                    kind = 0,
                    owner = player,
                    payload = throwable
                )
            )
            if (Looper.myLooper() == Looper.getMainLooper()) {
                failure.invoke()
            } else {
                player.mainHandler.post { failure.invoke() }
            }
        }
    }
}
