/*
 * Undoes the effect's wiring when it leaves composition: removes the lifecycle observer and size
 * listener, unbinds the texture view, then releases the player.
 */
package uploadprogress

import android.view.TextureView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

/**
 * DisposableEffect 销毁时执行的动作，释放播放器
 */
internal class PlayerDisposable(
    private  val owner: LifecycleOwner,
    private  val observer: PlayerLifecycleObserver,
    private  val player: ExoPlayer,
    private  val listener: VideoSizeListener,
    private  val textureState: MutableState<TextureView?>) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
        player.removeListener(listener)
        // The view is only set once PlayerViewFactory has run, so the state can still be null
        // here.
        textureState.value?.let{
            player.clearVideoTextureView(it)
        }
        player.release()
    }
}
