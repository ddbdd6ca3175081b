/*
 * Pauses the player on ON_PAUSE and plays it on ON_RESUME, ignoring other events; it never
 * releases the player, which is left to whoever registered it.
 */
package uploadprogress

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

/**
 * 播放器生命周期观察者，用于在Compose页面的生命周期中，自动开始/暂停视频播放
 */
class PlayerLifecycleObserver(
    private val player: ExoPlayer
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> player.pause()
            Lifecycle.Event.ON_RESUME -> player.play()
            else -> {}
        }
    }
}
