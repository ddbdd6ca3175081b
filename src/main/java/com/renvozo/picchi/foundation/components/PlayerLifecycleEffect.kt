/*
 * Serves as a DisposableEffect body that ties a looping video player to a lifecycle. It registers
 * an observer, starts the player at once if the owner is already started, and plays it if the
 * owner is already resumed. It returns a disposable that receives the owner, the observer and the
 * player state. A blank URI string does nothing and returns an empty disposal.
 */
package com.renvozo.picchi.foundation.components

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player

internal class PlayerLifecycleEffect(
    private val uriString: String,
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val playerState: MutableState<Player?>
) : (DisposableEffectScope) -> DisposableEffectResult {
    
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        if (uriString.isBlank()) return object : DisposableEffectResult {
            override fun dispose() = Unit
        }
        
        val uri = Uri.parse(uriString)
        val observer = VideoLifecycleObserver(context, playerState, uri)
        
        lifecycleOwner.lifecycle.addObserver(observer)
        
        // 初始化播放器
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            startLoopingPlayer(context, playerState, uri)
        }
        
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Depends on the start call above having filled playerState. If the state is still
            // null, play is skipped.
            playerState.value?.play()
        }
        
        return VideoPlayerDisposable(lifecycleOwner, observer, playerState)
    }
}
