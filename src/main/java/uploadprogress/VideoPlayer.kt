/*
 * Plays a raw resource as a muted, looping video that fills its bounds. For each resId it
 * remembers a texture state and a prepared ExoPlayer. A DisposableEffect keyed on player and
 * lifecycle owner ties playback to the lifecycle and releases the player. applyVideoScale is the
 * centre-crop math shared by both size listeners.
 */
package uploadprogress

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

@Composable
fun VideoPlayer(modifier: Modifier, resId: Int, backgroundColor: Color) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on resId so a new clip gets fresh state together with its new player.
    val textureState: MutableState<TextureView?> = remember(resId) {
        mutableStateOf(null)
    }

    val player = remember(resId) {
        ExoPlayer.Builder(context.applicationContext)
            .build()
            .apply {
                repeatMode = Player.REPEAT_MODE_ONE
                volume = 0f
                // Playback starts only from the effect or the lifecycle observer, not from
                // prepare.
                playWhenReady = false
                setMediaItem(MediaItem.fromUri(Uri.parse("android.resource://${context.packageName}/${resId}")))
                prepare()
            }
    }

    DisposableEffect(player, lifecycleOwner) {
        val playerEffect = PlayerEffectLambda(player, lifecycleOwner, textureState)
        playerEffect.invoke(this)
    }

    // A new resId rebuilds the AndroidView, so the factory runs again and binds a fresh
    // TextureView to the new player.
    key(resId) {
        val factory = remember(backgroundColor, player, textureState) {
            PlayerViewFactory(backgroundColor, player, textureState)
        }
        val update = remember(backgroundColor) {
            PlayerViewUpdate(backgroundColor)
        }

        AndroidView(
            factory = factory,
            modifier = modifier.fillMaxSize(),
            update = update,
        )
    }
}

fun applyVideoScale(textureView: TextureView, videoWidth: Int, videoHeight: Int) {
    val viewWidth = textureView.width
    val viewHeight = textureView.height

    // 常规校验，避免除以0
    if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) return

    val viewRatio = viewWidth.toFloat() / viewHeight
    val videoRatio = videoWidth.toFloat() / videoHeight

    val scaleX: Float
    val scaleY: Float

    // 计算中心裁剪的缩放比例
    if (viewRatio > videoRatio) {
        scaleX = 1f
        scaleY = (viewWidth.toFloat() / videoWidth * videoHeight) / viewHeight
    } else {
        scaleX = (viewHeight.toFloat() / videoHeight * videoWidth) / viewWidth
        scaleY = 1f
    }

    val matrix = Matrix()
    // 以View的中心点为基点进行缩放
    matrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f)

    // 应用Matrix变换
    textureView.setTransform(matrix)
}
