/*
 * Bridges Media3 Transformer export callbacks to a suspended coroutine. Success logs the encoder,
 * format and size details and resumes with true. Failure logs the error code and resumes with the
 * ExportException. Each log line carries saveTrace, so one save's export can be followed across
 * the log.
 */
package com.renvozo.picchi.foundation.service.livephoto

import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ExportListener(
    private val saveTrace: String,
    private val continuation: CancellableContinuation<Boolean>,
) : Transformer.Listener {

    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        SafeLogger.debug(
            "LivePhotoExport",
            "水印视频导出成功 [$saveTrace]，视频编码器=${exportResult.videoEncoderName}，" +
                "音频编码器=${exportResult.audioEncoderName}，格式=${exportResult.videoMimeType}，" +
                "尺寸=${exportResult.width}x${exportResult.height}",
        )
        // The isActive check keeps a continuation that was already cancelled or resumed from being
        // resumed a second time.
        if (continuation.isActive) continuation.resume(true)
    }

    override fun onError(
        composition: Composition,
        exportResult: ExportResult,
        exportException: ExportException,
    ) {
        SafeLogger.error(
            "LivePhotoExport",
            "水印视频导出失败 [$saveTrace]，错误码=${exportException.errorCode}，" +
                "视频编码器=${exportResult.videoEncoderName}，音频编码器=${exportResult.audioEncoderName}，" +
                "格式=${exportResult.videoMimeType}",
            exportException,
        )
        // The exception is rethrown from suspendCancellableCoroutine in renderVideo, where save
        // treats it as a video watermark failure and falls back.
        if (continuation.isActive) continuation.resumeWithException(exportException)
    }
}
