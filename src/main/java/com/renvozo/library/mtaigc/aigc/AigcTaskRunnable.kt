/*
 * Runs one image AIGC task on a worker thread and hands exactly one MtAigcResponse to the
 * callback. It first tries to reuse a cached response, by cache key and then by tokenSuffix. If
 * neither is found, it may restore a task id saved after an earlier -7 error. It then queries the
 * last task status: a finished status is turned into a response directly, and otherwise it fetches
 * a token, uploads resources and sends the request, timing each phase into AigcApmInfo. Afterwards
 * the task leaves taskManager.tasks and the result is written back to the shared cache before the
 * callback fires.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.token.TokenManager
import com.renvozo.picchi.foundation.service.imagekit.MTIKAIGCManager
import java.util.UUID
import aigc.AigcApmReporter
import aigc.ElapsedTimer
import aigc.MtAigcLog

/**
 * The task manager supplies the tasks list and responseCache, which are shared with other
 * runnables; every access here takes their locks.
 */
internal class AigcTaskRunnable(
    private val taskManager: AigcTaskManager,
    private val aigcTask: ImageAigcTask,
    private val callback: MTIKAIGCManager,
) : Runnable {
    override fun run() {
        val request = aigcTask.request

        val cachedResponse = taskManager.responseCache.getCachedResponse(request.getCacheKey())
            ?.also {
                if (MtAigcLog.enabled) {
                    MtAigcLog.debugWithTag(TAG, "reuse cache by cacheKey")
                }
            }

        // The second lookup happens only when the cache key missed and tokenSuffix is non-null; it
        // reads the map of responses keyed by task id.
        val reusedResponse = cachedResponse ?: request.tokenSuffix
            ?.let {
                synchronized(taskManager.responseCache) {
                    taskManager.responseCache.linkedResponses[it]
                }
            }
            ?.also {
                if (MtAigcLog.enabled) {
                    MtAigcLog.debugWithTag(TAG, "reuse cache by taskId ${request.tokenSuffix}")
                }
            }

        // A reused response is rebuilt with a fresh AigcApmInfo and its pendingImageUrls copied.
        // It skips the APM report and the cache write-back.
        if (reusedResponse != null) {
            synchronized(taskManager.tasks) {
                taskManager.tasks.remove(aigcTask)
            }
            val info = AigcApmInfo()
            callback.onAigcComplete(
                MtAigcResponse(reusedResponse.imageUrls, reusedResponse.error, info, reusedResponse.rawResult).apply {
                    pendingImageUrls = reusedResponse.pendingImageUrls
                }
            )
            return
        } else if (request.tokenSuffix.isNullOrEmpty()) {
            val cacheKey = request.getCacheKey()
            val taskId = synchronized(taskManager.responseCache) {
                taskManager.responseCache.taskIdsByCacheKey.remove(cacheKey)
            }
            request.tokenSuffix = taskId
            MtAigcLog.debugWithTag(TAG, "restore timeout taskId ${request.tokenSuffix}")
        }

        var response: MtAigcResponse
        val info = AigcApmInfo()
        val tokenFetchTimeCollector = ElapsedTimer()
        // The callback writes info.totalTime when stop() is called; stop is called on each path
        // below, so the total covers the whole run.
        tokenFetchTimeCollector.callback = {
            info.totalTime = it
        }
        tokenFetchTimeCollector.startTime = System.nanoTime()
        request.remoteKey = UUID.randomUUID().toString()
        // These are declared outside try so the catch can see them. A collector is non-null only
        // while its phase runs, so on failure only the open phase gets a time. For example, a
        // failure inside uploadResources sets uploadTime but leaves aigcTime unset.
        var uploadedImageUrls: List<String>? = null
        var uploadTimeCollector: ((time: Long) -> Unit)? = null
        var uploadStartTimeNs = 0L
        var requestAigcTimeCollector: ((time: Long) -> Unit)? = null
        var requestAigcStartTimeNs = 0L
        try {
            if (MtAigcLog.enabled) {
                MtAigcLog.debugWithTag(IMAGE_TASK_TAG, "start upload")
            }
            info.fillMtAigcRequest(request)
            val queryLastStatusResponse = aigcTask.queryLastTaskStatus(info)
            // Status 10 is taken as the earlier request having succeeded, and its result urls are
            // returned without uploading again.
            response = if (queryLastStatusResponse != null && queryLastStatusResponse.status == 10) {
                // 上次请求成功
                tokenFetchTimeCollector.stop()
                MtAigcResponse(
                    imageUrls = queryLastStatusResponse.result?.urls,
                    apmInfo = info,
                    rawResult = queryLastStatusResponse,
                )
            } else if (queryLastStatusResponse != null &&
                request.task.isNullOrEmpty() && request.aigcParams.isNullOrEmpty()
            ) {
                // 上次请求失败
                tokenFetchTimeCollector.stop()
                MtAigcResponse(
                    error = MtAigcError(
                        errorCode = -6,
                        errorMsg = "last status error: ${queryLastStatusResponse.status}"
                    ),
                    rawResult = queryLastStatusResponse
                )
            } else {
                uploadTimeCollector = {
                    info.uploadTime = it
                }
                uploadStartTimeNs = System.nanoTime()

                val tokenBean = TokenManager.fetchToken(aigcTask.session, request.paramsMap, request.extra)

                uploadedImageUrls =
                    aigcTask.uploadResources(request.aigcResources, aigcTask.session, info, tokenBean)
                // Nanoseconds become milliseconds by integer division; for example, 2_500_000_000
                // ns gives 2500.
                uploadTimeCollector?.invoke((System.nanoTime() - uploadStartTimeNs) / 1_000_000)
                // It is cleared so the catch cannot overwrite uploadTime once the upload has
                // finished.
                uploadTimeCollector = null

                if (MtAigcLog.enabled) {
                    MtAigcLog.debugWithTag(IMAGE_TASK_TAG, "start request token")
                }
                // Cancellation is checked after the upload and before the AIGC request.
                aigcTask.throwIfCanceled()
                if (MtAigcLog.enabled) {
                    MtAigcLog.debugWithTag(IMAGE_TASK_TAG, "start request aigc")
                }
                requestAigcTimeCollector = {
                    info.aigcTime = it
                }
                requestAigcStartTimeNs = System.nanoTime()
                val aigcResponse = aigcTask.requestWithTokens(request, tokenBean, info, uploadedImageUrls, request.aigcResources)
                if (MtAigcLog.enabled) {
                    MtAigcLog.debugWithTag(IMAGE_TASK_TAG, "request complete $aigcResponse")
                }
                requestAigcTimeCollector?.invoke((System.nanoTime() - requestAigcStartTimeNs) / 1_000_000)
                requestAigcTimeCollector = null
                tokenFetchTimeCollector.stop()
                val result = aigcResponse.result
                MtAigcResponse(imageUrls = result?.urls, apmInfo = info, rawResult = aigcResponse).apply {
                    pendingImageUrls = uploadedImageUrls
                }
            }
        } catch (e: AigcException) {
            // Each invoke fires only if its phase was still open when the exception was thrown.
            uploadTimeCollector?.invoke((System.nanoTime() - uploadStartTimeNs) / 1_000_000)
            requestAigcTimeCollector?.invoke((System.nanoTime() - requestAigcStartTimeNs) / 1_000_000)

            tokenFetchTimeCollector.stop()
            info.parseMtAigcError(e.error)
            response = MtAigcResponse(
                error = e.error,
                apmInfo = info,
                rawResult = e.aigcResponse,
            ).apply {
                pendingImageUrls = uploadedImageUrls
            }
        } finally {
            // These run whether the try completes or throws.
            AigcApmReporter.reportApmInfo(info)
            aigcTask.released = true
        }

        synchronized(taskManager.tasks) {
            taskManager.tasks.remove(aigcTask)
        }

        val cacheKey = request.getCacheKey()
        synchronized(taskManager.responseCache) {
            val taskId = response.rawResult?.result?.id
            // A success is cached under both the cache key and its task id, so later runs hit
            // either lookup above.
            if (response.error == null) {
                taskManager.responseCache.responses[cacheKey] = response

                if (taskId != null) {
                    taskManager.responseCache.linkedResponses[taskId] = response
                }
            } else if (taskId != null && response.error?.errorCode == -7) {
                taskManager.responseCache.taskIdsByCacheKey[cacheKey] = taskId
                MtAigcLog.debug("cache timeout taskId $taskId")
            }
        }
        // The callback runs after the cache update and outside every lock.
        callback.onAigcComplete(response)
    }
}

private const val TAG = "AigcTaskManager"

private const val IMAGE_TASK_TAG = "ImageAigcTask"
