/*
 * Re-scales the stored TextureView when the video size changes; with no view created yet it does
 * nothing, and the layout listener applies the scale later.
 */
package uploadprogress

import android.view.TextureView
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

/**
 * 播放器视频大小变化监听者
 */
internal class VideoSizeListener(private  val textureState: MutableState<TextureView?>) : Player.Listener {
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        textureState.value?.let { textureView ->
            applyVideoScale(textureView, videoSize.width, videoSize.height)
        }
    }
}
