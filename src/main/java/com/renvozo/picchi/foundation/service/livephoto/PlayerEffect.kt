/*
 * DisposableEffect body that attaches a PlayerEventListener, loads the source into the player and
 * prepares it. It returns a PlayerDisposable, so leaving the composition removes the listener and
 * releases the player.
 */
package com.renvozo.picchi.foundation.service.livephoto

import android.net.Uri
import androidx.annotation.OptIn
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import java.io.File

@OptIn(UnstableApi::class)
internal class PlayerEffect(
    private val player: ExoPlayer,
    private val source: String,
    private val onFirstFrame: State<() -> Unit>,
    private val onEnded: State<() -> Unit>,
    private val onError: State<() -> Unit>
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        val listener = PlayerEventListener(
            onFirstFrame = onFirstFrame,
            player = player,
            onEnded = onEnded,
            onError = onError
        )
        player.addListener(listener)

        val uri = if (source.startsWith("https://") || source.startsWith("http://")) {
            Uri.parse(source)
        } else {
            Uri.fromFile(File(source))
        }
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
        return PlayerDisposable(player = player, listener = listener)
    }
}
