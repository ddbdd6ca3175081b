/*
 * Decodes an image reference into a native bitmap and reports, as a VisualDetector, whether it
 * contains at least one face. Decoding is capped by the config's faceMaxLength, and face detection
 * runs only for VisualPart.UNKNOWN. Any other part, a null engine result or an exception becomes a
 * failed VisualDetectionResult carrying an error string. The companion helpers log decode and
 * detection timings with the config: logDetectionError before a bitmap exists, and
 * buildErrorResult once one does. The decoded bitmap is recycled in a finally block however
 * detection ends.
 */
package app.imagematch

import android.net.Uri
import android.os.SystemClock

import agent.edit.VisualPart

import com.renvozo.core.types.NativeBitmap
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.picchi.basic.VisualDetector
import com.renvozo.picchi.basic.VisualDetectionResult
import com.renvozo.picchi.foundation.http.helper.FaceDetectionConfig
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.service.DebugBuildChecker
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.util.AppLogger

import cpp.bmp.kit.BitmapKit
import cpp.bmp.kit.ReqBmp

import java.io.IOException

class VisualDetectionDriver : VisualDetector {
    override fun detect(
        reference: String,
        part: VisualPart,
        config: FaceDetectionConfig
    ): VisualDetectionResult {
        NativeSdkBootstrap.ensureInitialized()
        // Start of the whole call; decode time is measured from here, including by
        // logDetectionError when decoding fails.
        val startMs = SystemClock.elapsedRealtime()
        val faceMaxLength = config.faceMaxLength
        val maxFaceCount = config.maxFaceCount
        val minimalFace = config.minimalFace
        val bitmap = try {
            decodeBitmap(faceMaxLength, reference)
        } catch (error: Exception) {
            val detail = error.message ?: "visual_detection_decode_failed"
            logDetectionError(part, config, startMs, detail, error)
            // Returns before the try/finally below, as no bitmap exists yet to recycle; the
            // exception message, or a fixed code when it has none, becomes errorDetail.
            return VisualDetectionResult(detected = false, errorDetail = detail)
        }
        // decodeBitmap can return null without throwing, for a file URI with no path or an empty
        // decoder result, so this is reported under its own fixed code.
        if (bitmap == null) {
            logDetectionError(part, config, startMs, "visual_detection_decode_failed", null)
            return VisualDetectionResult(detected = false, errorDetail = "visual_detection_decode_failed")
        }
        val decodeMs = SystemClock.elapsedRealtime() - startMs
        // Detection timing restarts here so detect_ms excludes decoding.
        val detectStartMs = SystemClock.elapsedRealtime()

        return try {
            when (part) {

                VisualPart.UNKNOWN -> {
                    // The elvis return leaves detect directly but still passes through finally, so
                    // buildErrorResult reads the bitmap before it is recycled.
                    val result = MTIKAiEngineManager.detectFacesWithMaxFaceCount(
                        bitmap,
                        maxFaceCount,
                        minimalFace.toFloat(),
                        faceMaxLength
                    ) ?: return buildErrorResult(
                        bitmap, part, config, decodeMs, detectStartMs,
                        "visual_detection_null_result", null
                    )
                    // Only the face count is used: any count above zero means detected, and no
                    // face data reaches the caller.
                    val detected = result.faceCount > 0
                    // Successful runs are logged only in the TEST environment, while failures are
                    // logged in every environment through the helpers.
                    if (DebugBuildChecker.env == Env.TEST) {
                        val detectMs = SystemClock.elapsedRealtime() - detectStartMs
                        AppLogger.debug(
                            "VisualDetectionDriver",
                            "event=visual_detection part=${part.value} detected=$detected " +
                                "input_width=${bitmap.width} input_height=${bitmap.height} " +
                                "decode_ms=$decodeMs native_channels=${bitmap.numOfChannels} " +
                                "detect_ms=$detectMs face_max_length=$faceMaxLength " +
                                "max_face_count=$maxFaceCount minimal_face=$minimalFace"
                        )
                    }
                    VisualDetectionResult(detected = detected, errorDetail = null)
                }
                else -> {
                    // Parts other than UNKNOWN are decoded but never run through a detector; the
                    // part's value is appended to the error code.
                    val errorDetail = "visual_detection_unsupported_part_${part.value}"
                    buildErrorResult(bitmap, part, config, decodeMs, detectStartMs, errorDetail, null)
                }
            }
        } catch (error: Exception) {
            // An exception without a message falls back to a fixed code, so errorDetail is
            // non-null on every failure path.
            val detail = error.message ?: "visual_detection_failed"
            buildErrorResult(bitmap, part, config, decodeMs, detectStartMs, detail, error)
        } finally {
            // Checked first so a bitmap that is already recycled is not recycled again.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    companion object {
        @Throws(IOException::class)
        fun decodeBitmap(maxLength: Int, reference: String): NativeBitmap? {
            // The scheme picks the decoder: content URIs go to decodeFromUri, file URIs are
            // reduced to their path, and anything else, including a bare path, is used as a path
            // unchanged.
            val uri = Uri.parse(reference)
            val scheme = uri.scheme
            // Kotlin's nullable equals returns false for a null scheme, so a plain path such as
            // /data/img.jpg is not treated as content.
            val isContent = scheme.equals("content", ignoreCase = true)
            val filePath =
                if (scheme.equals("file", ignoreCase = true)) uri.path else reference
            val reqBitmap = ReqBmp.create(maxLength, 0, true, true, "")
            return if (isContent) {
                BitmapKit.decodeFromUri(uri, reqBitmap)
            } else if (filePath != null) {
                BitmapKit.decodeFromPath(filePath, reqBitmap)
            } else {
                null
            }
        }

        fun buildErrorResult(
            bitmap: NativeBitmap,
            part: VisualPart,
            config: FaceDetectionConfig,
            decodeMs: Long,
            detectStartMs: Long,
            errorDetail: String,
            error: Exception?
        ): VisualDetectionResult {
            // Reads size and channel count from the live bitmap, so this must be called before
            // detect's finally block recycles it.
            val width = bitmap.width
            val height = bitmap.height
            val nativeChannels = bitmap.numOfChannels
            // detect_ms runs up to the moment of logging, so it covers all time spent before the
            // failure surfaced.
            val detectMs = SystemClock.elapsedRealtime() - detectStartMs
            AppLogger.error(
                "VisualDetectionDriver",
                "event=visual_detection_error part=${part.value} " +
                    "input_width=${width} input_height=${height} " +
                    "decode_ms=$decodeMs native_channels=${nativeChannels} detect_ms=$detectMs " +
                    "face_max_length=${config.faceMaxLength} max_face_count=${config.maxFaceCount} " +
                    "minimal_face=${config.minimalFace} error=$errorDetail",
                error
            )
            // Always reports detected = false, even when detection ran, so callers get the error
            // string instead of a partial result.
            return VisualDetectionResult(detected = false, errorDetail = errorDetail)
        }

        fun logDetectionError(
            part: VisualPart,
            config: FaceDetectionConfig,
            startMs: Long,
            errorDetail: String,
            error: Exception?
        ) {
            // No bitmap exists here, so width and height are logged as -1 and detect_ms as 0;
            // decode_ms covers the failed decode up to this point.
            val decodeMs = SystemClock.elapsedRealtime() - startMs
            AppLogger.error(
                "VisualDetectionDriver",
                "event=visual_detection_error part=${part.value} " +
                    "input_width=-1 input_height=-1 decode_ms=$decodeMs detect_ms=0 " +
                    "face_max_length=${config.faceMaxLength} max_face_count=${config.maxFaceCount} " +
                    "minimal_face=${config.minimalFace} error=$errorDetail",
                error
            )
        }
    }
}
