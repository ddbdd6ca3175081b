/*
 * Handles offline Live Photo export in three independent steps. renderVideo burns a watermark into
 * the video through EffectsHelper, using a private BitmapOverlay that builds one full-frame
 * watermark bitmap per video size. writeMetadata merges an AIGC entry into the file's existing PVG
 * metadata and keeps the new file only if its video duration still matches the source. saveToAlbum
 * copies a JPEG into the MediaStore image collection. Failures are logged or reported rather than
 * thrown: renderVideo returns null, saveToAlbum returns false and writeMetadata returns the input
 * file unchanged.
 */
package com.renvozo.picchi.foundation.service.livephoto

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.common.util.Size
import androidx.media3.effect.BitmapOverlay
import com.renvozo.library.appcia.AppCIA
import com.renvozo.media.PVGCodec.PVGMetadata
import com.renvozo.picchi.foundation.util.ImageSaver
import com.renvozo.picchi.foundation.util.SafeLogger
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Live Photo 离线导出器，封装视频水印、PVG metadata 与相册写入。 */
object LivePhotoExporter {

    /** 水印叠加层，为离线导出的视频提供水印 bitmap。 */
    private class WatermarkOverlay(
        private val context: Context,
        private val saveTrace: String
    ) : BitmapOverlay() {
        /**
         * Cached full-frame watermark, built in configure and handed out unchanged for every
         * frame.
         */
        private var watermark: Bitmap? = null

        override fun configure(videoSize: Size) {
            super.configure(videoSize)
            // If the size matches the cached bitmap, it is reused, so configuring twice for
            // 1080x1920 builds the watermark only once.
            if (watermark?.width == videoSize.width && watermark?.height == videoSize.height) return

            watermark?.recycle()
            watermark = null

            // A blank canvas the size of the video is passed to addWatermark. The finally block
            // recycles it whether the call returns or throws, and only the returned bitmap is
            // kept.
            val base = Bitmap.createBitmap(videoSize.width, videoSize.height, Bitmap.Config.ARGB_8888)
            val result = try {
                ImageSaver.addWatermark(context, base)
            } finally {
                base.recycle()
            }
            // A null result throws and leaves watermark null, so getBitmap will throw as well
            // instead of returning a stale or empty image.
            val generated = result ?: throw VideoFrameProcessingException("水印图生成失败")
            watermark = generated

            // 将位图改为非预乘存储，像素颜色保持不变。
            val pixels = IntArray(generated.width * generated.height)
            generated.getPixels(pixels, 0, generated.width, 0, 0, generated.width, generated.height)
            generated.setPremultiplied(false)
            generated.setPixels(pixels, 0, generated.width, 0, 0, generated.width, generated.height)
            SafeLogger.debug("LivePhotoExport", "水印图已准备 [${saveTrace}]，尺寸=${videoSize.width}x${videoSize.height}")
        }

        override fun getBitmap(presentationTimeUs: Long): Bitmap {
            // Frames requested before configure has succeeded fail with the same exception type
            // that configure uses.
            return watermark ?: throw VideoFrameProcessingException("水印图尚未准备")
        }

        /**
         * The finally block recycles the bitmap even if the superclass release throws.
         */
        override fun release() {
            try {
                super.release()
            } finally {
                watermark?.recycle()
                watermark = null
            }
        }
    }


    /** 将原视频导出为带水印的视频文件，导出失败时返回 null。 */
    suspend fun renderVideo(
        context: Context,
        videoPath: String,
        outputDir: File,
        saveTrace: String
    ): File? = withContext(Dispatchers.Main) {
        // The output name is fixed, so each call writes to the same watermarked.mp4 inside
        // outputDir. The export itself runs on the main dispatcher.
        val outputFile = File(outputDir, "watermarked.mp4")
        runCatching {
            EffectsHelper.addWatermarkToVideo(
                context = context,
                videoPath = videoPath,
                outputPath = outputFile.path,
                overlay = WatermarkOverlay(context, saveTrace)
            )
            // A missing or zero-length output is turned into an exception, so it takes the same
            // logging and null path as a thrown error.
            if (!outputFile.exists() || outputFile.length() == 0L) {
                throw IllegalStateException("导出文件为空")
            }
            outputFile
        }.getOrElse { throwable ->
            if (throwable is CancellationException) throw throwable
            SafeLogger.error("LivePhotoSave", "视频带水印导出失败 [${saveTrace}]", throwable)
            // Reporting is wrapped in runCatching, so a failing crash reporter cannot stop the
            // method from returning null.
            runCatching {
                AppCIA.crashProcessor.postCatchedException(
                    Exception("LivePhotoSaveFailure: VIDEO_EXPORT_FAILED", throwable),
                    0
                )
            }
            null
        }
    }

    /** 将 Live Photo 静态 JPEG 写入系统相册。 */
    fun saveToAlbum(context: Context, jpegFile: File): Boolean {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, jpegFile.name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // On Q and later the row is inserted with IS_PENDING set to 1 under DCIM/Picchi, which
            // keeps it hidden until it is published below. Older versions instead give an absolute
            // DATA path in the public DCIM/Picchi folder and create that folder if needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}/Picchi")
                put(MediaStore.Images.Media.IS_PENDING, 1)
            } else {
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Picchi")
                // This fails before any insert, so there is no MediaStore row to clean up.
                if (!dir.isDirectory && !dir.mkdirs()) {
                    runCatching {
                        AppCIA.crashProcessor.postCatchedException(
                            Exception("LivePhotoSaveFailure: ALBUM_DIRECTORY_CREATE_FAILED"),
                            0
                        )
                    }
                    return false
                }
                put(MediaStore.Images.Media.DATA, File(dir, jpegFile.name).path)
            }
        }

        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (uri == null) {
            runCatching {
                AppCIA.crashProcessor.postCatchedException(
                    Exception("LivePhotoSaveFailure: ALBUM_INSERT_FAILED"),
                    0
                )
            }
            return false
        }

        // The finally block reads this flag. It becomes true only after the copy and, on Q and
        // later, the publish step have both succeeded.
        var published = false
        return try {
            // A null stream leads to a report and a return of false. Because that return passes
            // through the finally block, the inserted row is deleted.
            resolver.openOutputStream(uri)?.use { output ->
                jpegFile.inputStream().use { input -> input.copyTo(output) }
            } ?: run {
                runCatching {
                    AppCIA.crashProcessor.postCatchedException(
                        Exception("LivePhotoSaveFailure: ALBUM_OUTPUT_STREAM_FAILED"),
                        0
                    )
                }
                return false
            }
            // Clearing IS_PENDING makes the image visible. If no row is updated, this counts as a
            // failure, and the finally block then deletes the row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val updated = resolver.update(
                    uri,
                    ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) },
                    null,
                    null
                )
                if (updated <= 0) {
                    runCatching {
                        AppCIA.crashProcessor.postCatchedException(
                            Exception("LivePhotoSaveFailure: ALBUM_PUBLISH_FAILED"),
                            0
                        )
                    }
                    return false
                }
            }
            published = true
            true
        } finally {
            // 任何未完成的 MediaStore 记录都不能留在相册中，失败时异常会继续抛出。
            if (!published) {
                resolver.delete(uri, null, null)
            }
        }
    }

    /** 写入 AIGC metadata；读取或写入失败时回退到安全文件。 */
    fun writeMetadata(
        safeFile: File,
        outputDir: File,
        aigcMetadata: JSONObject,
        issueReporter: LivePhotoSaveReport,
        saveTrace: String
    ): File {
        // The source duration is the baseline for checking the output. If it cannot be read,
        // nothing is written and the input file is returned.
        val sourceDurationUs = getVideoDurationUs(safeFile) ?: run {
            issueReporter.reportMetadataIssue(
                issue = LivePhotoSaveReport.MetadataIssue.SOURCE_UNREADABLE,
                expectedDurationUs = null,
                actualDurationUs = null,
                saveTrace = saveTrace,
                throwable = null
            )
            return safeFile
        }

        // The name is fixed, so each call overwrites metadata.mp4 inside outputDir.
        val metadataFile = File(outputDir, "metadata.mp4")
        return try {
            // All existing keys are carried over. Only the AIGC key is added or replaced, and a
            // null map from getFileMetadata is treated as empty.
            val existingMetadata = PVGMetadata.getFileMetadata(safeFile.path).orEmpty()
            val targetMetadata = existingMetadata.toMutableMap().apply {
                put("AIGC", aigcMetadata.toString())
            }
            val written = PVGMetadata.addMetadataToFile(safeFile.path, metadataFile.path, targetMetadata)
            if (!written || metadataFile.length() == 0L) {
                issueReporter.reportMetadataIssue(
                    issue = LivePhotoSaveReport.MetadataIssue.WRITE_FAILED,
                    expectedDurationUs = sourceDurationUs,
                    actualDurationUs = null,
                    saveTrace = saveTrace,
                    throwable = null
                )
                return safeFile
            }

            val outputDurationUs = getVideoDurationUs(metadataFile)
            // The tolerance is the larger of 0.1 s and 5% of the source. For a 3,000,000 µs
            // source, 5% is 150,000 µs, which wins. For 1,000,000 µs, 5% is only 50,000 µs, so the
            // 100,000 µs floor applies.
            val tolerance = maxOf(100_000L, sourceDurationUs / 20L)
            if (outputDurationUs == null) {
                issueReporter.reportMetadataIssue(
                    issue = LivePhotoSaveReport.MetadataIssue.OUTPUT_UNREADABLE,
                    expectedDurationUs = sourceDurationUs,
                    actualDurationUs = null,
                    saveTrace = saveTrace,
                    throwable = null
                )
                return safeFile
            }
            // With a 3,000,000 µs source, an output of 3,200,000 µs differs by 200,000 µs. That
            // exceeds 150,000, so DURATION_CHANGED is reported and the input file is kept.
            if (abs(outputDurationUs - sourceDurationUs) > tolerance) {
                issueReporter.reportMetadataIssue(
                    issue = LivePhotoSaveReport.MetadataIssue.DURATION_CHANGED,
                    expectedDurationUs = sourceDurationUs,
                    actualDurationUs = outputDurationUs,
                    saveTrace = saveTrace,
                    throwable = null
                )
                return safeFile
            }
            // The new file is returned only when it was written, is non-empty, is readable, and
            // has a duration within tolerance.
            metadataFile
        } catch (throwable: Exception) {
            // Cancellation propagates. Every other exception is reported as WRITE_FAILED and falls
            // back to the input file.
            if (throwable is CancellationException) throw throwable
            issueReporter.reportMetadataIssue(
                issue = LivePhotoSaveReport.MetadataIssue.WRITE_FAILED,
                expectedDurationUs = sourceDurationUs,
                actualDurationUs = null,
                saveTrace = saveTrace,
                throwable = throwable
            )
            safeFile
        }
    }

    /** 读取首个有效视频轨道的时长（微秒），无法读取时返回 null。 */
    private fun getVideoDurationUs(file: File): Long? {
        // Scans tracks in order and takes the first video/ track that has a positive KEY_DURATION;
        // tracks that are not video, lack a duration or report zero or less are skipped. The
        // extractor is released in every case, and any exception, including from setDataSource,
        // yields null.
        return try {
            val extractor = MediaExtractor()
            try {
                extractor.setDataSource(file.path)
                (0 until extractor.trackCount).firstNotNullOfOrNull { trackIndex ->
                    val format = extractor.getTrackFormat(trackIndex)
                    format.getString(MediaFormat.KEY_MIME)
                        ?.takeIf { it.startsWith("video/") }
                        ?.takeIf { format.containsKey(MediaFormat.KEY_DURATION) }
                        ?.let { format.getLong(MediaFormat.KEY_DURATION) }
                        ?.takeIf { it > 0L }
                }
            } finally {
                extractor.release()
            }
        } catch (e: Exception) {
            null
        }
    }
}
