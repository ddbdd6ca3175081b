package com.renvozo.picchi.foundation.service.livephoto

import android.content.Context
import android.media.MediaMetadataRetriever
import androidx.media3.common.util.Size
import androidx.media3.effect.BitmapOverlay
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Plain stand-in for the app's video effect renderer, which runs media3's Transformer with a
 * bitmap overlay effect (media3-transformer and media3-effect are refused by the registry). The
 * overlay is configured at the video's size and asked for its bitmap, as the renderer does before
 * the first frame, then released; the video itself is written to the output unchanged, since no
 * frames are re-encoded here. Failures (an overlay that can't make its bitmap, an unreadable
 * video) are thrown to the caller like the renderer's.
 */
object EffectsHelper {

    suspend fun addWatermarkToVideo(
        context: Context,
        videoPath: String,
        outputPath: String,
        overlay: BitmapOverlay,
    ) = withContext(Dispatchers.IO) {
        val retriever = MediaMetadataRetriever()
        val size = try {
            retriever.setDataSource(videoPath)
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            Size(width, height)
        } finally {
            retriever.release()
        }
        try {
            if (size.width > 0 && size.height > 0) {
                overlay.configure(size)
                overlay.getBitmap(0L)
            }
        } finally {
            overlay.release()
        }
        File(videoPath).copyTo(File(outputPath), overwrite = true)
        Unit
    }
}
