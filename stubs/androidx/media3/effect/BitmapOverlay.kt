package androidx.media3.effect

import android.graphics.Bitmap
import androidx.media3.common.util.Size

/**
 * Plain stand-in for media3-effect's BitmapOverlay (the registry refuses media3-effect and
 * media3-transformer): the overlay a video effect draws on each frame. Only the members that
 * foundation/service/livephoto/LivePhotoExporter's watermark overlay overrides.
 */
abstract class BitmapOverlay {
    /** Called with the frame size before the first [getBitmap]. */
    open fun configure(videoSize: Size) {}

    abstract fun getBitmap(presentationTimeUs: Long): Bitmap

    open fun release() {}
}
