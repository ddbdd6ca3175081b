/*
 * Decodes an image reference into a native bitmap, runs face detection on it for the one supported
 * part, and turns the detector output into a structured face snapshot inside a
 * VisualPartDetectionResult. detect drives the flow: it waits for the native SDK, decodes through
 * loadBitmap, hands VisualPart.ZERO to detectFaces and turns any other part into an error result.
 * The bitmap is recycled in a finally block after the result has been built. Failures before a
 * bitmap exists are logged through logError with placeholder dimensions. Later failures go through
 * buildErrorResult, which logs the real bitmap size and both timings.
 */
package app.zalrarix

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.graphics.PointF
import android.net.Uri
import android.os.SystemClock
import android.util.Size
import com.renvozo.core.types.NativeBitmap
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.basic.VisualPartDetectionResult
import com.renvozo.picchi.basic.VisualPartDetector
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshotStatus
import com.renvozo.picchi.businessv2.model.OutputFacePointSnapshot
import com.renvozo.picchi.businessv2.model.OutputFaceRectSnapshot
import com.renvozo.picchi.businessv2.model.OutputFaceSizeSnapshot
import com.renvozo.picchi.businessv2.model.OutputFaceSnapshot
import com.renvozo.picchi.foundation.http.helper.VisualDetectionConfig
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.util.SafeLogger
import app.editmessage.VisualPart
import cpp.bmp.kit.BitmapKit
import cpp.bmp.kit.ReqBmp
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Stateless apart from the companion helpers: each detect call owns its bitmap from decode to
 * recycle and shares nothing with other calls.
 */
class VisualDetectionDriver : VisualPartDetector {

    override fun detect(
        reference: String,
        part: VisualPart,
        config: VisualDetectionConfig
    ): VisualPartDetectionResult {
        // startTime is taken after this wait, so time spent waiting for the native SDK is not
        // counted in decode_ms.
        NativeSdkBootstrap.awaitReadyBlocking()
        val startTime = SystemClock.elapsedRealtime()
        var nativeBitmap: NativeBitmap? = null
        try {
            // Any Exception thrown while parsing or decoding ends here, before a bitmap exists, so
            // the failure is reported through logError rather than buildErrorResult.
            nativeBitmap = loadBitmap(config.faceMaxLength, reference)
        } catch (t: Exception) {
            // The exception message becomes the failureReason when present; otherwise a fixed
            // decode-failure code is used.
            val errorMessage = t.message ?: "visual_detection_decode_failed"
            logError(part, config, startTime, errorMessage, t)

            // No snapshot is produced for decode failures, so callers see a null
            // outputFaceDetectionSnapshot together with a non-null failureReason.
            return VisualPartDetectionResult(
                detected = false,
                failureReason = errorMessage,
                outputFaceDetectionSnapshot = null
            )
        }
        // loadBitmap returns null when the decoder yields nothing or when a file URI has no path;
        // this is reported with the same code as a thrown decode failure, but without an
        // exception.
        if (nativeBitmap == null) {
            val errorMessage = "visual_detection_decode_failed"
            logError(part, config, startTime, errorMessage)
            return VisualPartDetectionResult(
                detected = false,
                failureReason = errorMessage,
                outputFaceDetectionSnapshot = null
            )
        }

        // Holds the smart-cast non-null bitmap so that the lambdas, the catch block and the
        // finally block can use it without further null checks.
        val bitmap = nativeBitmap
        // decode_ms covers URI parsing and decoding, measured from the post-bootstrap startTime.
        val decodeMs = SystemClock.elapsedRealtime() - startTime
        val detectStartTime = SystemClock.elapsedRealtime()
        // The try is an expression, and the finally runs only after its value has been computed,
        // so every log line that reads bitmap width, height or channels runs before the bitmap is
        // recycled.
        return try {
            // 仅对 VisualPart.ZERO 做人脸检测，输出结构化快照
            if (part == VisualPart.ZERO) {
                // Results from detectFaces are logged here only in the TEST environment; error
                // results from inside detectFaces were already logged by buildErrorResult.
                detectFaces(
                    bitmap = bitmap,
                    part = part,
                    config = config,
                    decodeMs = decodeMs,
                    detectStartTime = detectStartTime
                )
                    .also { result ->
                        if (DebugEnvConfig.env == Env.TEST) {
                            // Measured again after detectFaces returns, so it includes the time
                            // spent building the snapshot, not just the SDK call.
                            val detectMs = SystemClock.elapsedRealtime() - detectStartTime
                            // In this class the memory tier is computed only to pick which
                            // concurrency value to log, and only in the TEST environment.
                            val maxThread = getMaxConcurrency()
                            SafeLogger.debug(
                                "VisualDetectionDriver",
                                buildString {
                                    append("event=visual_detection")
                                    append(" part=").append(part.value)
                                    append(" detected=").append(result.detected)
                                    append(" input_width=").append(bitmap.width)
                                    append(" input_height=").append(bitmap.height)
                                    append(" decode_ms=").append(decodeMs)
                                    append(" native_channels=").append(bitmap.numOfChannels)
                                    append(" detect_ms=").append(detectMs)
                                    append(" face_max_length=").append(config.faceMaxLength)
                                    append(" max_face_count=").append(config.maxFaceCount)
                                    append(" minimal_face=").append(config.minimalFace)
                                    // Chooses the configured concurrency for the device's memory
                                    // tier: 1–3 GB uses le3Count, 4 GB uses gt3AndLe4Count, 5–8 GB
                                    // uses gt4AndLe8Count, and anything larger uses gt8Count. For
                                    // example, 6 GB selects gt4AndLe8Count.
                                    append(
                                        " max_concurrency=" + when {
                                            (maxThread <= 3) -> config.concurrentCount.le3Count
                                            (maxThread <= 4) -> config.concurrentCount.gt3AndLe4Count
                                            (maxThread <= 8) -> config.concurrentCount.gt4AndLe8Count
                                            else -> config.concurrentCount.gt8Count
                                        }
                                    )
                                }
                            )
                        }
                    }
            } else {
                // Parts other than ZERO still go through a decode before they are rejected, so the
                // logged decode_ms and size are real. The failureReason carries the part value.
                buildErrorResult(
                    bitmap = bitmap,
                    part = part,
                    config = config,
                    decodeMs = decodeMs,
                    detectStartTime = detectStartTime,
                    failureReason = "visual_detection_unsupported_part_${part.value}",
                    error = null
                )
            }
        } catch (t: Exception) {
            // Catches any Exception that escapes detectFaces, for example from building snapshots;
            // unlike detectFaces' own failure paths, this result carries a null snapshot.
            buildErrorResult(
                bitmap = bitmap,
                part = part,
                config = config,
                decodeMs = decodeMs,
                detectStartTime = detectStartTime,
                failureReason = t.message ?: "visual_detection_failed",
                error = t
            )
        } finally {
            // Guards against a second recycle in case the bitmap was already recycled while
            // detection ran.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    // 按设备总内存（GB，四舍五入，至少为 1）分档
    fun getMaxConcurrency(): Int {
        // Depends on the application-wide context, so it works only once
        // PicchiApplication.appContext has been set.
        val activityManager =
            PicchiApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)
        // Uses decimal gigabytes (10^9 bytes): a device reporting 5.8e9 bytes gives 5.8, which
        // rounds to 6.
        val gb = memInfo.totalMem / 1_000_000_000.0

        // A value below 0.5 GB rounds to 0 and is raised to 1, so the result is never below 1.
        return gb.roundToInt().coerceAtLeast(1)
    }

    companion object {
        /**
         * Picks a URI-based or path-based native decoder from the reference's scheme; the result
         * may be null, and exceptions from parsing or decoding propagate to the caller.
         */
        fun loadBitmap(
            maxLength: Int,
            reference: String
        ): NativeBitmap? {
            // Plain file-system paths parse into a Uri with a null scheme, so they fall through to
            // the path branch below.
            val uri = Uri.parse(reference)
            val schemes = setOf(
                ContentResolver.SCHEME_CONTENT,
                ContentResolver.SCHEME_ANDROID_RESOURCE
            )
            // The scheme is lowercased before the lookup, so content and android.resource
            // references match regardless of case.
            val isUriScheme = uri.scheme?.lowercase(Locale.ROOT) in schemes
            // For file-scheme URIs only the path component is handed on. Every other reference,
            // including plain paths and unknown schemes, is passed unchanged as a path string.
            val path = if (uri.scheme.equals(ContentResolver.SCHEME_FILE, true)) {
                uri.path
            } else {
                reference
            }
            // maxLength comes from config.faceMaxLength, the same value that detectFaces later
            // passes to the detector.
            val required = ReqBmp.create(
                maxLength,
                0,
                true,
                true,
                ""
            )
            // URI schemes are checked first; the path branch is reached only for non-content,
            // non-resource references.
            val nativeBitmap = when {
                isUriScheme -> BitmapKit.loadUriNativeBitmap(
                    uri,
                    required
                )

                // path is null only for a file URI without a path component; that case yields a
                // null bitmap instead of an exception.
                path != null -> BitmapKit.loadPathNativeBitmap(
                    path,
                    required
                )

                else -> null
            }
            return nativeBitmap
        }

        /**
         * Runs the SDK detector and maps its output onto snapshots. A detector exception or a null
         * result gives a FAILED snapshot, no faces gives NO_FACE, and one or more faces gives
         * SUCCESS with detected set to true.
         */
        fun detectFaces(
            bitmap: NativeBitmap,
            part: VisualPart,
            config: VisualDetectionConfig,
            decodeMs: Long,
            detectStartTime: Long
        ): VisualPartDetectionResult {
            // Exceptions are caught locally so that a detector failure still yields a snapshot
            // with FAILED status, not the null snapshot that detect's outer catch would give.
            val faceResult = try {
                MTIKAiEngineManager.detectFacesWithMaxFaceCount(
                    bitmap,
                    config.maxFaceCount,
                    config.minimalFace.toFloat(),
                    config.faceMaxLength
                )
            } catch (t: Exception) {
                // buildErrorResult is used for its logging and for its detected and failureReason
                // values; its null snapshot is replaced with a FAILED one.
                return buildErrorResult(
                    bitmap = bitmap,
                    part = part,
                    config = config,
                    decodeMs = decodeMs,
                    detectStartTime = detectStartTime,
                    failureReason = t.message ?: "visual_detection_failed",
                    error = t
                ).let {
                    VisualPartDetectionResult(
                        detected = it.detected,
                        failureReason = it.failureReason,
                        outputFaceDetectionSnapshot = OutputFaceDetectionSnapshot(
                            version = 1,
                            assetId = "",
                            status = OutputFaceDetectionSnapshotStatus.FAILED,
                            faces = emptyList()
                        )
                    )
                }
            }
            // A null detector result is treated as a failure with its own reason code, not as "no
            // face".
            if (faceResult == null) {
                return buildErrorResult(
                    bitmap = bitmap,
                    part = part,
                    config = config,
                    decodeMs = decodeMs,
                    detectStartTime = detectStartTime,
                    failureReason = "visual_detection_null_result",
                    error = null
                ).let {
                    VisualPartDetectionResult(
                        detected = it.detected,
                        failureReason = it.failureReason,
                        outputFaceDetectionSnapshot = OutputFaceDetectionSnapshot(
                            version = 1,
                            assetId = "",
                            status = OutputFaceDetectionSnapshotStatus.FAILED,
                            faces = emptyList()
                        )
                    )
                }
            }
            // A null face array is treated the same as an empty one.
            val faces = faceResult.faceDatas() ?: emptyArray()
            // No faces is not an error: nothing is logged here, failureReason stays null and the
            // status is NO_FACE.
            if (faces.isEmpty()) {
                return VisualPartDetectionResult(
                    detected = false,
                    failureReason = null,
                    outputFaceDetectionSnapshot = OutputFaceDetectionSnapshot(
                        version = 1,
                        assetId = "",
                        status = OutputFaceDetectionSnapshotStatus.NO_FACE,
                        faces = emptyList()
                    )
                )
            }
            // rect 为归一化坐标，这里同时输出按图片尺寸换算后的像素坐标。
            val inputImageSize = Size(bitmap.width, bitmap.height)
            // A null point array becomes an empty list, so every point field in the snapshot is
            // non-null.
            fun toPointSnapshots(points: Array<PointF>?) =
                points.orEmpty().map { OutputFacePointSnapshot(it.x.toDouble(), it.y.toDouble()) }
            // One snapshot per detected face, in the detector's order.
            val snapshotFaces = faces
                .map { face ->
                    val faceRect = face.faceRect
                    // Each edge of the rect is clamped to [0, 1] before scaling, so pixel
                    // coordinates stay inside the image. On an 800-pixel-wide bitmap, a left of
                    // 0.25 becomes 200 and a right of 1.2 is clamped to 1, giving 800. The
                    // faceRects list at the end uses the unclamped rect as left, top, width and
                    // height. eulerAngles are stored in roll, yaw, pitch order. visibilityScore
                    // counts how many of the first 105 visibility values exceed 0.5 (for example,
                    // 90 such values give 90), or is 0 when the array is null.
                    val left = faceRect.left.coerceIn(0f, 1f)
                    val top = faceRect.top.coerceIn(0f, 1f)
                    val right = faceRect.right.coerceIn(0f, 1f)
                    val bottom = faceRect.bottom.coerceIn(0f, 1f)
                    OutputFaceSnapshot(
                        originalFaceId = face.faceID,
                        normalizedFaceRect = OutputFaceRectSnapshot(
                            left = left.toDouble(),
                            top = top.toDouble(),
                            right = right.toDouble(),
                            bottom = bottom.toDouble()
                        ),
                        nonNormalizedFaceRect = OutputFaceRectSnapshot(
                            left = left * bitmap.width.toDouble(),
                            top = top * bitmap.height.toDouble(),
                            right = right * bitmap.width.toDouble(),
                            bottom = bottom * bitmap.height.toDouble()
                        ),
                        normalizedFacePoints = toPointSnapshots(face.facePoint),
                        normalizedHeadPoints = toPointSnapshots(face.headPoint),
                        nonNormalizedFacePoints = toPointSnapshots(
                            face.getFacePointNoNormalized(inputImageSize)
                        ),
                        detectionImageSize = OutputFaceSizeSnapshot(
                            width = bitmap.width.toDouble(),
                            height = bitmap.height.toDouble()
                        ),
                        // SDK 输出 frData 为 FloatArray，这里转成 List<Double>。
                        featureVector = face.frData?.map { it.toDouble() }.orEmpty(),
                        visibilityScore = (
                                face.facialLandmark2DVisible?.take(105)?.count { it > 0.5f }
                                    ?: 0
                                ),
                        nonNormalizedHeadPoints = toPointSnapshots(
                            face.getHeadPointNoNormalized(inputImageSize)
                        ),
                        eulerAngles = listOf(
                            face.rollAngle.toDouble(),
                            face.yawAngle.toDouble(),
                            face.pitchAngle.toDouble()
                        ),
                        faceRects = listOf(
                            faceRect.left.toDouble(),
                            faceRect.top.toDouble(),
                            faceRect.width().toDouble(),
                            faceRect.height().toDouble()
                        )
                    )
                }

            // Reached only when at least one face was found.
            return VisualPartDetectionResult(
                detected = true,
                failureReason = null,
                outputFaceDetectionSnapshot = OutputFaceDetectionSnapshot(
                    version = 1,
                    assetId = "",
                    status = OutputFaceDetectionSnapshotStatus.SUCCESS,
                    faces = snapshotFaces
                )
            )
        }

        /**
         * Logs a failure that happened after decoding and returns an undetected result with a null
         * snapshot. The bitmap must not yet be recycled, because its width, height and channel
         * count are read for the log.
         */
        fun buildErrorResult(
            bitmap: NativeBitmap,
            part: VisualPart,
            config: VisualDetectionConfig,
            decodeMs: Long,
            detectStartTime: Long,
            failureReason: String,
            error: Exception?
        ): VisualPartDetectionResult {
            // Measured at the time of the call, so it includes any work done after detectStartTime
            // before the failure occurred.
            val detectMs = SystemClock.elapsedRealtime() - detectStartTime
            SafeLogger.error(
                TAG,
                buildString {
                    append("event=visual_detection_error")
                    append(" part=").append(part.value)
                    append(" input_width=").append(bitmap.width)
                    append(" input_height=").append(bitmap.height)
                    append(" decode_ms=").append(decodeMs)
                    append(" native_channels=").append(bitmap.numOfChannels)
                    append(" detect_ms=").append(detectMs)
                    append(" face_max_length=").append(config.faceMaxLength)
                    append(" max_face_count=").append(config.maxFaceCount)
                    append(" minimal_face=").append(config.minimalFace)
                    append(" error=").append(failureReason)
                },
                error
            )
            // detectFaces keeps only detected and failureReason from this result and replaces the
            // snapshot.
            return VisualPartDetectionResult(
                detected = false,
                failureReason = failureReason,
                outputFaceDetectionSnapshot = null
            )
        }

        /**
         * Tag shared by both error loggers; the TEST-environment debug log in detect passes the
         * same text as a literal.
         */
        private const val TAG = "VisualDetectionDriver"
        /**
         * Logs a failure that happened before any bitmap existed: width and height are written as
         * -1 and detect_ms as 0. decode_ms is the time from startTime to this call.
         */
        fun logError(
            part: VisualPart,
            config: VisualDetectionConfig,
            startTime: Long,
            failureReason: String,
            error: Exception? = null
        ) {
            // This covers only the decode attempt, because detection never started.
            val decodeMs = SystemClock.elapsedRealtime() - startTime
            SafeLogger.error(
                TAG,
                buildString {
                    append("event=visual_detection_error")
                    append(" part=").append(part.value)
                    append(" input_width=").append(-1)
                    append(" input_height=").append(-1)
                    append(" decode_ms=").append(decodeMs)
                    append(" detect_ms=").append(0)
                    append(" face_max_length=").append(config.faceMaxLength)
                    append(" max_face_count=").append(config.maxFaceCount)
                    append(" minimal_face=").append(config.minimalFace)
                    append(" error=").append(failureReason)
                },
                error
            )
        }
    }
}
