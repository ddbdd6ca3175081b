/*
 * Reapplies the centre crop from the player's current video size after each layout of the
 * TextureView. Until the size is known it is 0x0, so applyVideoScale returns early.
 */
package uploadprogress

import android.view.TextureView
import android.view.View
import androidx.media3.exoplayer.ExoPlayer

internal class VideoSizeLayoutListener(private val player: ExoPlayer) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val videoSize = player.videoSize
        applyVideoScale(view as TextureView, videoSize.width , videoSize.height)
    }
}
