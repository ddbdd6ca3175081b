/*
 * Reports Live Photo export fallbacks without touching the UI or the save result. Every watermark
 * fallback or metadata issue is written to the error log along with the caller's trace string.
 * Only the first fallback per stage, and only the first metadata issue of any kind, is also posted
 * to AppCIA as a caught exception. A CancellationException passed in is rethrown instead of being
 * reported. Deduplication state lives in the instance, so a new instance reports afresh.
 */
package com.renvozo.picchi.foundation.service.livephoto

import androidx.media3.transformer.ExportException
import com.renvozo.library.appcia.AppCIA
import com.renvozo.picchi.foundation.util.SafeLogger
import java.util.concurrent.CancellationException

/**
 * Live Photo 降级上报：Logcat + AppCIA 软异常，不弹 UI。
 *
 * 内部去重状态用 synchronized 保护。
 */
class LivePhotoSaveReport {

    enum class Stage { COVER, VIDEO }

    /**
     * metadata 异常分类。
     */
    enum class MetadataIssue {
        SOURCE_UNREADABLE,
        WRITE_FAILED,
        OUTPUT_UNREADABLE,
        DURATION_CHANGED,
    }

    /** 每个 stage 首次降级各向 AppCIA 报一条，同 stage 后续静默。 */
    private val reportedStages = mutableSetOf<Stage>()

    /**
     * 记录单路水印失败 → 降级到原视频：每次都写 Logcat，每个 stage 首次另报 AppCIA 软异常。
     *
     * CancellationException 原样抛出，不当作降级处理。
     */
    fun reportWatermarkFallback(stage: Stage, error: Exception, saveTrace: String) {
        // 取消必须传播，不可当降级吞掉
        if (error is CancellationException) throw error

        // Any stage other than COVER (only VIDEO) gets the keep-cover-watermark description.
        val stageName = if (stage == Stage.COVER) "封面和视频均不加水印" else "保留封面水印，使用原视频"
        SafeLogger.instance.error("LivePhotoExport", "$saveTrace$stage$stageName", error)
        // 同 stage 只首次上报
        val firstForThisStage = synchronized(reportedStages) { reportedStages.add(stage) }
        if (firstForThisStage) {
            // Catching Throwable keeps a failing post from escaping into the save path; it only
            // logs a warning.
            try {
                AppCIA.crashProcessor.postCatchedException(
                    Exception(
                        "LivePhotoWatermarkFallback: stage=$stage, fallback=$stageName",
                        error.wrapWithCauses(),
                    ),
                    0,
                )
            } catch (e: Throwable) {
                // 上报自身异常仅记录，不影响保存结果
                SafeLogger.instance.warn("LivePhotoExport", "水印降级异常上报失败，不影响保存")
            }
        }
    }

    /**
     * metadata 异常上报（不阻断保存）：每次都写 Logcat，整体仅首次另报一条 AppCIA 软异常。
     */
    fun reportMetadataIssue(issue: MetadataIssue, expectedDurationUs: Long?, actualDurationUs: Long?, saveTrace: String, throwable: Exception?) {
        val error = throwable
        // The throwable may be null, which is not a CancellationException, so null passes on to
        // logging.
        if (error is CancellationException) throw error

        val desc = buildString {
            append("")
            append(issue)
            append("")
            // A null duration is appended as empty text.
            append(expectedDurationUs ?: "")
            append("")
            append(actualDurationUs ?: "")
            append("")
        }

        SafeLogger.instance.error("LivePhotoExport", "$saveTrace$desc", error?.wrapWithCauses())

        // 整体只上报首次一条
        val firstOfThisType = synchronized(this) {
            if (aigcFallbackReported) false
            else { aigcFallbackReported = true; true }
        }
        if (firstOfThisType) {
            try {
                // Without a throwable, the posted exception has no cause, only its own stack.
                val enrichedError = if (error != null) {
                    Exception("LivePhotoAigcFallback: $desc", error.wrapWithCauses())
                } else {
                    Exception("LivePhotoAigcFallback: $desc", null)
                }
                AppCIA.crashProcessor.postCatchedException(enrichedError, 0)
            } catch (e: Throwable) {
                SafeLogger.instance.warn("LivePhotoExport", "")
            }
        }
    }

    companion object {
        // 把异常链转成以类名（ExportException 附带 errorCode）为消息、沿用原栈的 Exception 链；
        // 自引用的 cause 或深度达到上限时截断。
        private fun Throwable.wrapWithCauses(
            depth: Int = 0,
            maxDepth: Int = 8,
        ): Exception {
            // Only ExportException contributes an error code; for other types the message is just
            // the class name.
            val code = (this as? ExportException)?.errorCode
            val wrapped = Exception(
                "${this::class.java.name}${code?.let { ": code=$it" } ?: ""}",
                cause?.takeIf { it !== this && depth < maxDepth }?.wrapWithCauses(depth + 1, maxDepth),
            )
            // Copying the stack makes the posted report point at the original throw sites instead
            // of this helper.
            wrapped.stackTrace = stackTrace
            return wrapped
        }
    }

    /**
     * Starts false per instance and is read and set only under synchronized(this).
     */
    private var aigcFallbackReported = false
}
