/*
 * Gets the first frame of a video as a Bitmap. It tries the platform MediaMetadataRetriever first
 * and falls back to the PVG codec when that yields null or throws. The PVG path creates a codec,
 * opens the file, reads the display width and height from metadata, initialises the decoder with
 * them and decodes at time zero. It logs and returns null at any failed step. Codecs are released
 * in finally blocks, and cancellation exceptions are rethrown rather than logged.
 */
package com.renvozo.picchi.foundation.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.renvozo.media.PVGCodec.AppContextHolder
import com.renvozo.media.PVGCodec.PVGCodec
import java.util.concurrent.CancellationException

object VideoUtil {
    /**
     * 提取视频第一帧并转换为Bitmap，系统提取失败时改用 PVG
     * @param context 上下文
     * @param videoPath 视频路径
     * @return 视频第一帧的Bitmap，失败返回null
     */
    @JvmStatic
    fun extractFirstFrame(context: Context, videoPath: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        var bitmap: Bitmap? = null

        try {
            // 设置视频数据源
            retriever.setDataSource(videoPath)

            // 获取视频第一帧（0微秒处）
            // 使用OPTION_CLOSEST选项，取最接近该时间的帧
            bitmap =
                retriever.getFrameAtTime(
                    0,
                    MediaMetadataRetriever.OPTION_CLOSEST
                )
        } catch (e: Exception) {
            // Cancellation is rethrown so it propagates instead of being treated as a decode
            // failure; other failures fall through to the PVG attempt.
            if (e is CancellationException) throw e
            SafeLogger.error("VideoUtil", "系统首帧提取失败，尝试 PVG", e)
        } finally {
            // 释放资源
            retriever.release()
        }

        // A null here covers both a thrown exception and getFrameAtTime returning no frame.
        if (bitmap == null) {
            bitmap = extractFirstFrameByPvg(context, videoPath)
        }

        return bitmap
    }

    private fun extractFirstFrameByPvg(context: Context, videoPath: String): Bitmap? {
        var codec: PVGCodec? = null
        try {
            AppContextHolder.initAppContext(context.applicationContext)
            codec = PVGCodec.create()
                ?: run {
                    SafeLogger.error("VideoUtil", "PVG 首帧解码器创建失败", null)
                    return null
                }
            return decodePvgFrame(codec, videoPath)
        } catch (e: Throwable) {
            // Only non-cancellation Exceptions are logged and turned into null; Errors and
            // cancellation are rethrown, and the finally block still releases the codec.
            if (e is Exception && e !is CancellationException) {
                SafeLogger.error("VideoUtil", "PVG 首帧提取失败", e)
                return null
            }
            throw e
        } finally {
            // codec stays null if create threw or returned null, so release runs only for a codec
            // that was created.
            codec?.let(::releaseCodec)
        }
    }

    // The caller releases the codec.
    private fun decodePvgFrame(codec: PVGCodec, videoPath: String): Bitmap? {
        val openResult = codec.open(videoPath)
        // Nonzero results from open and initDecoder are treated as failures.
        if (openResult != 0) {
            SafeLogger.error("VideoUtil", "PVG 视频打开失败：$openResult", null)
            return null
        }

        // Missing or non-numeric metadata becomes 0, which the size check below rejects.
        val width = codec.getMetadata("displaywidth")?.toIntOrNull() ?: 0
        val height = codec.getMetadata("displayheight")?.toIntOrNull() ?: 0
        if (width <= 0 || height <= 0) {
            SafeLogger.error("VideoUtil", "PVG 视频显示尺寸无效：${width}x$height", null)
            return null
        }

        val initResult = codec.initDecoder(intArrayOf(width), intArrayOf(height))
        if (initResult != 0) {
            SafeLogger.error("VideoUtil", "PVG 首帧解码初始化失败：${initResult}，尺寸=${width}x$height", null)
            return null
        }

        val bitmap = codec.decodeFrame(0.0)
        if (bitmap == null) {
            SafeLogger.error("VideoUtil", "PVG 首帧解码返回空，尺寸=${width}x$height", null)
        } else {
            SafeLogger.debug("VideoUtil", "PVG 首帧提取成功，尺寸=${bitmap.width}x${bitmap.height}")
        }
        return bitmap
    }

    private fun releaseCodec(codec: PVGCodec) {
        try {
            codec.release()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            SafeLogger.error("VideoUtil", "PVG 首帧解码器释放失败", e)
        }
    }
}
