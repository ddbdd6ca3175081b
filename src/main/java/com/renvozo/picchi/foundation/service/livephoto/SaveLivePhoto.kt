/*
 * Builds a Live Photo from a cover image and a video inside a fresh per-call cache directory, then
 * hands the result to saveToAlbum. The cover is optionally watermarked, and the video is
 * watermarked through renderVideo only if that succeeded. A watermark failure falls back to the
 * unmarked source with a report instead of aborting. AIGC metadata goes into the cover EXIF, into
 * the video through writeMetadata, and into LivePhotoCreator through AigcMetadataFiller. Hard
 * failures post a labelled exception and return false, and cancellation is rethrown.
 */
package com.renvozo.picchi.foundation.service.livephoto

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import com.renvozo.library.appcia.AppCIA
import com.renvozo.library.livephoto.create.LivePhotoCreator
import com.renvozo.mtlab.PVGLive.PVGLiveEncoder
import com.renvozo.picchi.basic.AigcMetadataFactory
import com.renvozo.picchi.foundation.util.ImageSaver
import com.renvozo.picchi.foundation.util.SafeLogger
import android.media.ExifInterface
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import org.json.JSONObject

/**
 * 给内容打 AIGC 标识并使用 LivePhotoCreator 保存。
 */
internal suspend fun LivePhotoExporter.save(
    context: Context,
    coverPath: String,
    videoPath: String,
    watermark: Boolean,
    saveReport: LivePhotoSaveReport,
    saveTrace: String,
): Boolean {
    val dir = File(context.cacheDir, "live_export_${UUID.randomUUID()}")
    // This return comes before the try, so the finally cleanup does not run for a directory that
    // was never created.
    if (!dir.mkdirs()) {
        runCatching {
            AppCIA.crashProcessor.postCatchedException(
                Exception("LivePhotoSaveFailure: CACHE_DIRECTORY_CREATE_FAILED"),
                0,
            )
        }
        return false
    }
    try {
        if (!File(coverPath).isFile || !File(videoPath).isFile) {
            runCatching {
                AppCIA.crashProcessor.postCatchedException(
                    Exception("LivePhotoSaveFailure: SOURCE_FILE_MISSING"),
                    0,
                )
            }
            return false
        }
        LivePhotoUtil.ensureInitialized(context)
        val cover = File(dir, "cover.jpg")
        // ALLOCATOR_SOFTWARE asks for a non-hardware bitmap, whose pixels can be drawn on and
        // compressed on the CPU.
        val original = ImageDecoder.decodeBitmap(
            ImageDecoder.createSource(File(coverPath)),
        ) { decoder, _, _ ->
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
        }
        var coverWatermarked = false
        // written takes the Boolean returned by compress, the last expression of the inner try.
        val written = try {
            val watermarked = if (watermark) {
                try {
                    ImageSaver.addWatermark(context, original)
                        ?: throw IllegalStateException("封面水印生成失败")
                } catch (e: CancellationException) {
                    throw e // 取消必须向上冒泡
                } catch (e: Exception) {
                    saveReport.reportWatermarkFallback(LivePhotoSaveReport.Stage.COVER, e, saveTrace)
                    null
                }
            } else {
                null
            }
            coverWatermarked = watermarked != null
            val bitmap = watermarked ?: original
            try {
                cover.outputStream().use { output ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 99, output)
                }
            } finally {
                if (bitmap !== original) bitmap.recycle() // 只回收水印承接的新 bitmap
            }
        } finally {
            // The decoded original is recycled on every path, after the watermarked copy has been
            // written or recycled.
            original.recycle()
        }
        if (!written) {
            runCatching {
                AppCIA.crashProcessor.postCatchedException(
                    Exception("LivePhotoSaveFailure: COVER_WRITE_FAILED"),
                    0,
                )
            }
            return false
        }
        // Checks for cancellation between stages, since the blocking file and bitmap work above
        // does not.
        coroutineContext.ensureActive()
        // 视频水印仅在封面水印成功时生成
        val watermarkedVideo = if (coverWatermarked) {
            try {
                renderVideo(context, videoPath, dir, saveTrace)
                    ?: throw IllegalStateException("水印视频导出结果为空")
            } catch (e: CancellationException) {
                throw e // 取消必须向上冒泡
            } catch (e: Exception) {
                // Removes any partial output renderVideo left behind before falling back to the
                // original video.
                File(dir, "watermarked.mp4").delete()
                // Cancellation that arrived during the failed render is raised here rather than
                // reported as a watermark fallback.
                coroutineContext.ensureActive()
                saveReport.reportWatermarkFallback(LivePhotoSaveReport.Stage.VIDEO, e, saveTrace)
                null
            }
        } else {
            null
        }
        coroutineContext.ensureActive()
        // 没有水印视频时使用原始视频的副本
        val sourceVideo = watermarkedVideo ?: File(videoPath).copyTo(File(dir, "video.mp4"))
        val metadataContent = AigcMetadataFactory.buildAigcMetadata()
        // getJSONObject throws when the AIGC key is missing, and the outer catch turns that into a
        // failed save.
        val metadataAigc = JSONObject(metadataContent).getJSONObject("AIGC")
        // An EXIF write failure is only logged, and the save goes on without cover metadata.
        try {
            ExifInterface(cover.path).apply {
                setAttribute(ExifInterface.TAG_USER_COMMENT, metadataContent)
                saveAttributes()
            }
        } catch (e: Exception) {
            SafeLogger.error("LivePhotoExport", "封面 AIGC 写入失败，继续保存", e)
        }
        val video = writeMetadata(sourceVideo, dir, metadataAigc, saveReport, saveTrace)
        coroutineContext.ensureActive()

        val result = File(dir, "Picchi_${UUID.randomUUID()}.jpg")
        val callback = AigcMetadataFiller(metadataAigc)
        // Google 机型上的水印视频标记为已防抖 (EncoderSaveAction)
        val code = LivePhotoCreator(context).createLivePhoto(
            result.path,
            video.path,
            dir.path,
            cover.path,
            callback,
            EncoderSaveAction(watermarkedVideo),
        )
        // A zero return code is not enough on its own; an empty result file also counts as
        // failure.
        if (code != 0 || result.length() == 0L) {
            SafeLogger.error("LivePhotoExport", "Live Photo 合成失败：$code", null)
            runCatching {
                AppCIA.crashProcessor.postCatchedException(
                    Exception("LivePhotoSaveFailure: CREATE_FAILED code=$code"),
                    0,
                )
            }
            return false
        }
        return saveToAlbum(context, result)
    } catch (e: CancellationException) {
        throw e // 取消必须向上冒泡
    } catch (e: Exception) {
        // Any other failure, such as a decode, copy or JSON error, is logged and posted with its
        // cause attached.
        SafeLogger.error("LivePhotoExport", "Live Photo 保存失败", e)
        runCatching {
            AppCIA.crashProcessor.postCatchedException(Exception("LivePhotoSaveFailure", e), 0)
        }
        return false
    } finally {
        // Deletes the cache directory and every intermediate in it, including the result file,
        // after saveToAlbum has returned.
        dir.deleteRecursively()
    }
}
