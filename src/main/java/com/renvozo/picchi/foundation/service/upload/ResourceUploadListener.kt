/*
 * Adapts Puff upload callbacks to the caller's lambdas. Progress and retry counts go to the
 * optional handlers. The completion response is turned into an UploadResult by
 * ResourceUploadManager.buildResult. Start and QUIC failover events are only logged.
 */
package com.renvozo.picchi.foundation.service.upload

import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import app.upload.EventReporter

private const val TAG = "ResourceUploadManager"

class ResourceUploadListener(
    private val onComplete: (UploadResult) -> Unit,
    private val onProgress: ((Double, Long) -> Unit)?,
    private val onRetry: ((Int) -> Unit)?
) : Puff.PuffListener {

    override fun onProgress(path: String?, bytes: Long, progress: Double) {
        // Progress is logged only when the debug env is TEST; the handler below is called in every
        // environment.
        if (Env.TEST == DebugEnvConfig.env) {
            SafeLogger.instance.debug(TAG, "Puff 上传进度: ${progress}% ($bytes bytes)")
        }
        // The handler gets progress first and bytes second, the reverse of the order in the Puff
        // callback.
        onProgress?.invoke(progress, bytes)
    }

    override fun onComplete(response: Puff.PuffResponse?, eventReporter: EventReporter?) {
        // If building the result throws, the error is logged and becomes a Failure carrying its
        // message, or a generic text when the message is null, so onComplete is still called with
        // a result.
        val result = try {
            ResourceUploadManager.buildResult(response, eventReporter)
        } catch (e: Exception) {
            SafeLogger.instance.error(TAG, "解析上传结果异常", e)
            UploadResult.Failure(
                e.message ?: "上传异常",
                null,
                eventReporter
            )
        }
        onComplete(result)
    }

    override fun onStarted(bean: PuffBean?) {
        SafeLogger.instance.debug(TAG, "上传任务开始: ${bean?.filePath}")
    }

    override fun quicReportOnFailOver(eventReporter: EventReporter?) {
        SafeLogger.instance.debug(TAG, "QUIC 协议失败回调")
    }

    override fun onUploadRetryWhenFailed(retry: Int) {
        SafeLogger.instance.debug(TAG, "上传重试: 第 $retry 次")
        onRetry?.invoke(retry)
    }

}
