/*
 * Builds the AndroidView for the player: a full-size FrameLayout in the background colour holding
 * one TextureView. The factory stores that view in the shared state and binds the player's video
 * output to it.
 */
package uploadprogress

import android.content.Context
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerViewFactory(
    private val backgroundColor: Color,
    private val player: ExoPlayer,
    private val textureState: MutableState<TextureView?>
) : Function1<Context, FrameLayout> {
    override fun invoke(ctx: Context): FrameLayout {
        val context: Context = ctx
        val frameLayout = FrameLayout(context)
            .apply {
                // -1 is MATCH_PARENT, as in addView below.
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                setBackgroundColor(backgroundColor.toArgb())
            }

        val textureView = TextureView(context)
        // Re-runs the crop whenever the view's bounds change, so a size known before layout is
        // still applied.
        textureView.addOnLayoutChangeListener(VideoSizeLayoutListener(player))
        // Stored before binding so VideoSizeListener and PlayerDisposable can reach this view.
        textureState.value = textureView
        player.setVideoTextureView(textureView)
        frameLayout.addView(textureView, -1, -1)
        return frameLayout
    }
}
