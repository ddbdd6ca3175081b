/*
 * Re-encodes the source video with a watermark overlay into watermarked.mp4 in the given
 * directory, suspending until ExportListener resumes the coroutine. The Transformer is built
 * inside the suspension block and kept in a ref. This lets the finally block cancel it on the main
 * dispatcher whether the export succeeded, failed or the caller was cancelled. The function
 * returns the file only when the export reported success and the file is non-empty, otherwise
 * null.
 */
package com.renvozo.picchi.foundation.service.livephoto

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.effect.OverlayEffect
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.FrameworkMuxer
import androidx.media3.transformer.Transformer
import com.renvozo.picchi.foundation.util.SafeLogger
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** 渲染视频并叠加水印，再交给 Live Photo 合成链路。 */
internal suspend fun LivePhotoExporter.renderVideo(
    context: Context,
    videoPath: String,
    dir: File,
    saveTrace: String,
): File? {
    // Holds the Transformer outside the suspension lambda so the finally block can still reach it.
    val transformerRef = Ref.ObjectRef<Transformer?>()
    val watermarkedFile = File(dir, "watermarked.mp4")
    return try {
        val success = suspendCancellableCoroutine<Boolean> { continuation ->
            val transformer = Transformer.Builder(context.applicationContext)
                .setMuxerFactory(FrameworkMuxer.Factory())
                .addListener(ExportListener(saveTrace, continuation))
                .build()
            transformerRef.element = transformer
            val editedMedia = EditedMediaItem.Builder(MediaItem.fromUri(Uri.fromFile(File(videoPath))))
                .setEffects(
                    Effects(
                        /* audioProcessors= */ emptyList(),
                        /* videoEffects= */ listOf(
                            OverlayEffect(
                                listOf(LivePhotoExporter.WatermarkOverlay(context.applicationContext, saveTrace))
                            )
                        ),
                    )
                )
                .build()
            SafeLogger.debug(
                "LivePhotoExport",
                "水印视频开始导出 [$saveTrace]，封装器=FrameworkMuxer",
            )
            transformer.start(editedMedia, watermarkedFile.path)
        }
        // A reported success with a zero-length output file still yields null.
        if (success && watermarkedFile.length() > 0) watermarkedFile else null
    } finally {
        // NonCancellable lets this cleanup run even while the coroutine is being cancelled, and
        // Main fixes the thread it runs on.
        withContext(NonCancellable + Dispatchers.Main) {
            // Cancel is also called after a completed export. The element stays null only if the
            // builder failed before assignment.
            transformerRef.element?.cancel()
            SafeLogger.debug("LivePhotoExport", "水印视频导出已收尾 [$saveTrace]")
        }
    }
}
