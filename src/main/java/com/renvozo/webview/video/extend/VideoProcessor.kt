/*
 * Trims and compresses video with one PVGCodec created per processor. Each operation opens the
 * source, reads its metadata, sets a progress listener and codec parameters, then calls process to
 * write savePath. A null codec, a failed open or any non-zero codec result makes it return false.
 * The caller calls release after the run and can call abort on codec to stop it.
 */
package com.renvozo.webview.video.extend

import android.content.Context
import com.renvozo.media.PVGCodec.AppContextHolder
import com.renvozo.media.PVGCodec.PVGCodec
import com.renvozo.media.PVGCodec.ProgressListener2
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.protocol.video.CompressVideoParams
import com.renvozo.webview.utils.Logger

/**
 * 视频剪辑和压缩
 *  */
internal class VideoProcessor(context: Context) {
    /**
     * Null when PVGCodec.create() returns null. trim and compress then return false and release does
     * nothing.
     */
    val codec: PVGCodec?

    init {
        AppContextHolder.initAppContext(context.applicationContext)
        codec = PVGCodec.create()
    }

    fun release() {
        codec?.release()
    }

    /**
     *  startTime：视频剪辑的开始时间（单位：秒）
     *  endTime：视频剪辑的结束时间（单位：秒）
     *  startTime的值：0 ≤ startTime < endTime ≤ duration
     *  endTime的值可选0，默认0等于视频的duration。
     */
    @Throws(ProtocolException::class)
    fun trim(src: String, startTime: Double, endTime: Double, savePath: String): Boolean {
        if (codec?.open(src) != 0) return false
        // Metadata duration is in milliseconds: "8000" gives 8.0 seconds, a missing value 0.0.
        val duration = (codec.getMetadata("duration")?.toFloatOrNull() ?: 0f) / 1000.0

        // An endTime of 0 or less means the end of the video, e.g. 8.0 for an 8 s clip.
        val actualEndTime = if (endTime <= 0) duration else endTime
        if (startTime >= actualEndTime) {
            throw ProtocolException(
                422,
                "Invalid Parameter Value. startTime($startTime) >= endTime($actualEndTime)"
            )
        }
        if (actualEndTime > duration) {
            throw ProtocolException(
                422,
                "Invalid Parameter Value. endTime($actualEndTime) > duration($duration)"
            )
        }
        // Rejects a range covering the whole video; startTime 0 with endTime 0 always lands here,
        // as endTime 0 becomes exactly duration.
        if (startTime == 0.0 && actualEndTime == duration) {
            throw ProtocolException(
                422,
                "Invalid Parameter Value. startTime($startTime) = 0 and  endTime($actualEndTime) = duration($duration)"
            )
        }
        codec.setListener(ClipProgressListener())
        // Times go back to milliseconds as Double strings: startTime 2 and endTime 5 set "2000.0"
        // and "3000.0". Each later step runs only if the one before returned 0.
        var result = codec.setParameter("startTimestamp", (startTime * 1000).toString())
        if (result == 0) {
            result = codec.setParameter("duration", ((actualEndTime - startTime) * 1000).toString())
        }
        return result == 0 && codec.process(savePath) == 0
    }

    fun compress(
        compressVideoParams: CompressVideoParams,
        savePath: String
    ): Boolean {
        if (codec?.open(compressVideoParams.src) != 0) return false
        codec.setListener(CompressProgressListener())
        // The lower of the source rate (30 when unknown) and the requested fps, e.g. a 60 fps
        // source with fps 30 gives 30.
        val fps =
            (codec.getMetadata("framerate")?.toFloatOrNull() ?: 30.0f).coerceAtMost(
                compressVideoParams.fps
            )
        val videoWidth = codec.getMetadata("width")?.toIntOrNull() ?: 0
        val videoHeight = codec.getMetadata("height")?.toIntOrNull() ?: 0

        var resolution = compressVideoParams.resolution
        // A known quality replaces the requested resolution with a computed scale; an unknown
        // quality leaves resolution as passed.
        compressVideoParams.quality?.takeIf { it.isNotEmpty() }?.also { quality ->
            val targetWidth = videoWidth.let {
                when (quality) {
                    "high" -> 1920
                    "medium" -> 1280
                    "low" -> 854
                    else -> null
                }
            }
            val targetHeight = videoHeight.let {
                when (quality) {
                    "high" -> 1080
                    "medium" -> 720
                    "low" -> 480
                    else -> null
                }
            }

            if (targetWidth != null && targetHeight != null) {
                val widthRatio: Float
                val heightRatio: Float
                // Landscape pairs targets width-to-width; otherwise, square included, they are
                // swapped. Example: 1080×1920 at medium gives 720/1080 and 1280/1920, both 0.667,
                // so output 720×1280.
                if (videoWidth > videoHeight) {
                    widthRatio = targetWidth.toFloat() / videoWidth.toFloat()
                    heightRatio = targetHeight.toFloat() / videoHeight.toFloat()
                } else {
                    widthRatio = targetHeight.toFloat() / videoWidth.toFloat()
                    heightRatio = targetWidth.toFloat() / videoHeight.toFloat()
                }
                // The smaller ratio fits the target box and the cap stops upscaling: 640×360 at
                // high gives 3.0 for both, capped to 1.0.
                resolution = widthRatio.coerceAtMost(heightRatio).coerceAtMost(1.0f)
            }
        }

        // Sides are clamped to the source size, then odd values rise by one, so an 853-wide source
        // at scale 1.0 outputs 854.
        var outVideoHeight = (videoHeight * resolution).toInt()
        var outVideoWidth = (videoWidth * resolution).toInt().coerceAtMost(videoWidth)

        outVideoHeight = outVideoHeight.coerceAtMost(videoHeight)
        if (outVideoWidth % 2 == 1) {
            outVideoWidth += 1
        }
        if (outVideoHeight % 2 == 1) {
            outVideoHeight += 1
        }
        Logger.debug(
            "MTVideoEditorWrapper",
            "videoWidth $videoWidth * $videoHeight"
        )
        Logger.debug(
            "MTVideoEditorWrapper",
            "OutvideoWidth $outVideoWidth * $outVideoHeight"
        )

        // Each parameter is set only if the previous call returned 0; the first non-zero result,
        // or a non-zero process result, returns false. Orientation is copied from the source.
        codec.setParameter("width", outVideoWidth.toString()).takeIf { it == 0 }
            ?.takeIf {
                0 == codec.setParameter("height", outVideoHeight.toString())
            }?.takeIf {
                0 == codec.setParameter("framerate", fps.toString())
            }?.takeIf {
                0 == codec.setParameter("orientation", codec.getMetadata("orientation"))
            }?.takeIf {
                // 优先使用传入的码率，否则使用参考码率
                0 == if (compressVideoParams.bitrate > 0) {
                    codec.setParameter("bitrate", compressVideoParams.bitrate.toString())
                } else {
                    // Derived from output size and fps when none is requested:
                    // 1280×720×0.16276042×30 is about 4,500,000, truncated by toLong.
                    val baseBitrate =
                        outVideoWidth * outVideoHeight * 0.16276042f * fps
                    val bitrate = baseBitrate.toLong()
                    codec.setParameter("bitrate", bitrate.toString())
                }
            }?.takeIf {
                0 == codec.process(savePath)
            }
            ?: return false

        return true
    }

    class CompressProgressListener : ProgressListener2 {
        private var lastProgress = 0
        override fun onProgress(progress: Double) {
            // Logs only when the whole percent changes: 0.503 and 0.507 both give 50, so the
            // second is not logged.
            val pro = (progress * 100).toInt()
            if (lastProgress != pro) {
                lastProgress = pro
                Logger.debug("MTVideoEditorWrapper", "videoEditorProgressChanged $progress")
            }
        }

        override fun onStop() {
            Logger.debug("MTVideoEditorWrapper", "notifyEnd")
        }

        override fun onRangeChanged(oldEffectStart: Double, oldEffectEnd: Double) {
            Logger.debug("MTVideoEditorWrapper", "notifyEditFailed $oldEffectStart $oldEffectEnd")
        }

        override fun onStart() {
            Logger.debug("MTVideoEditorWrapper", "videoEditorProgressCanceled")
        }
    }

    /**
     * Same percent-change logging as CompressProgressListener; trim installs this one.
     */
    class ClipProgressListener : ProgressListener2 {
        private var lastProgress = 0
        override fun onProgress(progress: Double) {
            val pro = (progress * 100).toInt()
            if (lastProgress != pro) {
                lastProgress = pro
                Logger.debug("MTVideoEditorWrapper", "videoEditorProgressChanged $progress")
            }
        }

        override fun onStop() {
            Logger.debug("MTVideoEditorWrapper", "notifyEnd")
        }

        override fun onRangeChanged(oldEffectStart: Double, oldEffectEnd: Double) {
            Logger.debug("MTVideoEditorWrapper", "notifyEditFailed $oldEffectStart $oldEffectEnd")
        }

        override fun onStart() {
            Logger.debug("MTVideoEditorWrapper", "videoEditorProgressCanceled")
        }
    }

}
