/*
 * Runs one remote retouch job from start to finish. It uploads the local image and optional mask
 * to get URLs, asks the server to create the job, then polls the job status every three seconds
 * until it succeeds, fails or is cancelled, and downloads the output on success. createTask starts
 * the flow on Picchi.scope and, once the job exists, launches startPolling as pollingJob, which
 * loops over pollTask and handlePollResult. The volatile flags cancelled and cancelling and the
 * field pollingTaskId are shared by the creating coroutine, the polling job and the cancel
 * methods, and they are checked between steps so that errors and results are mostly suppressed
 * once cancelled is set. If a poll fails while Picchi.readyFlow is not true, the loop waits for it
 * to become true instead of reporting an error.
 */
package com.renvozo.picchi.business.main.localretouch

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.UploadMediaType
import com.renvozo.picchi.basic.UploadRequest
import com.renvozo.picchi.basic.UploadStatus
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.foundation.http.HttpApi
import com.renvozo.picchi.foundation.http.new_.function.LocalRetouchApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

class LocalRetouchTask {

    /**
     * One file to send. keyPrefix is "image" or "mask" and becomes the key under which
     * uploadImages stores the URL. order is passed through unchanged to UploadRequest.
     */
    data class UploadTarget(
        val keyPrefix: String,
        val filePath: String,
        val order: Int
    )

    enum class TaskType(val value: String) {
        AI_REMOVE("AI_REMOVE")
    }

    /**
     * A null or empty maskPath means no mask is uploaded, and UploadUrls.maskUrl ends up as an
     * empty string.
     */
    data class Param(
        val filePath: String,
        val maskPath: String?,
        val type :TaskType
    )

    data class TaskResult(
        val taskId: String,
        val outputUrl: String,
        val localPath: String
    )

    data class UploadUrls(
        val imageUrl: String,
        val maskUrl: String
    )

    interface LocalRetouchCallback {
        fun onTaskCreated(progress: LocalRetouchProgress)
        fun onError(errorCode: ErrorCode, errorMsg: String?)
        fun onSuccess(result: TaskResult)
        fun onCancelled()
    }

    /**
     * Replaced on every createTask. The poll and cancel paths read this field at call time, so a
     * newer createTask also redirects the callbacks of a poll that is still running.
     */
    @Volatile
    var callback: LocalRetouchCallback? = null
    /**
     * Set when the server creates the job, even if cancelled is already true. downloadResult falls
     * back to it when the status response carries an empty taskId.
     */
    @Volatile
    var remoteTaskId: String? = null
    /**
     * Reset only by createTask. It is read before the upload, before the create request, after
     * creation, at each poll and before each error or success callback.
     */
    @Volatile
    var cancelled = false
    /**
     * Holds the id that the current pollingJob is polling. cancelPollingTask stops the job only
     * for this id, and startPolling clears it on exit only while it still holds its own id, so a
     * newer poll is left alone.
     */
    @Volatile
    private var pollingTaskId: String? = null
    /**
     * Makes cancelCreatedTask send its cancel request at most once per createTask, even if that
     * request fails.
     */
    @Volatile
    private var cancelling = false
    var pollingJob: Job? = null

    /**
     * Resets the per-task state, then in one coroutine uploads the files, creates the remote job,
     * and either starts polling or, if cancelled was set meanwhile, cancels the job on the server.
     */
    fun createTask(
        param: Param,
        callback: LocalRetouchCallback
    ) {
        this.callback = callback
        remoteTaskId = null
        cancelled = false
        cancelling = false
        Picchi.scope.launch(Dispatchers.IO) {
            // The block always yields an OperationResult of LocalRetouchProgress. Early exits for
            // cancellation or upload failure become ErrorResults, so a single branch below handles
            // every failure.
            val result = withContext(Dispatchers.IO) {
                if (cancelled) {
                    return@withContext OperationResult.ErrorResult<LocalRetouchProgress>(
                        ErrorCode.UNDEFINED,
                        "local retouch task cancelled"
                    )
                }
                // 0.先上传本地文件到 picchi ,获取url
                val uploadResult = uploadImages(param)
                // Any result that is not a success is treated as an ErrorResult, and its code and
                // message are passed on unchanged.
                if (uploadResult !is OperationResult.SuccessResult2) {
                    val error = uploadResult as OperationResult.ErrorResult
                    return@withContext OperationResult.ErrorResult<LocalRetouchProgress>(
                        error.errorCode,
                        error.message
                    )
                }
                val uploadData = uploadResult.data
                // Checked a second time because the upload may take long and cancelled can be set
                // while it runs.
                if (cancelled) {
                    return@withContext OperationResult.ErrorResult<LocalRetouchProgress>(
                        ErrorCode.UNDEFINED,
                        "local retouch task cancelled"
                    )
                }
                // 1 create tass with url
                LocalRetouchApi.createTask(
                    LocalRetouchRequest(
                        imageUrl = uploadData.imageUrl,
                        maskUrl = uploadData.maskUrl,
                        type = param.type.value
                    )
                )

            }

            if (result is OperationResult.SuccessResult2) {
                val progress = result.data
                remoteTaskId = progress.taskId
                // The job already exists on the server at this point, so it is cancelled there
                // rather than polled, and onTaskCreated is never called.
                if (cancelled) {
                    cancelCreatedTask(progress.taskId)
                } else {
                    callback.onTaskCreated(progress)
                    // The previous poll is stopped before pollingTaskId points to the new id, so
                    // the old job's finally block sees a different id and leaves the new one
                    // alone.
                    pollingJob?.cancel()
                    pollingTaskId = progress.taskId
                    pollingJob = Picchi.scope.launch (Dispatchers.IO){
                        startPolling(progress.taskId)
                    }
                }
            } else if (!cancelled) {
                val error = result as OperationResult.ErrorResult
                callback.onError(error.errorCode, error.message)
            }
        }
    }

    /**
     * Stops local polling for taskId, then asks the server to cancel. Success calls onCancelled.
     * Failure is only logged, and cancelling stays true, so later calls return at once until the
     * next createTask.
     */
    fun cancelCreatedTask(taskId: String) {
        if (cancelling) return
        cancelling = true
        cancelPollingTask(taskId)
        Picchi.scope.launch(Dispatchers.IO) {
            when (val cancelResult = LocalRetouchApi.cancelTask(taskId)) {
                is OperationResult.SuccessResult2 -> {
                    callback?.onCancelled()
                }

                is OperationResult.ErrorResult -> {
                    PicchiLogger.warn(TAG, "cancelCreatedTask failed: ${cancelResult.message}")
                }
            }
        }
    }

    /**
     * A taskId that differs from pollingTaskId leaves the running poll untouched. The log line is
     * written on every call, including the ones that do stop the poll.
     */
    fun cancelPollingTask(taskId: String) {
        PicchiLogger.warn(TAG, "cancelPollingTask ignored: taskId=$taskId")
        if (pollingTaskId != taskId) return
        pollingTaskId = null
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * Unlike cancelCreatedTask, this skips the cancelling guard and fires no callback. The server
     * response goes straight back to the caller.
     */
    suspend fun cancelTask(taskId: String): OperationResult<LocalRetouchTaskStatusResponse> =
        withContext(Dispatchers.IO) {
            cancelPollingTask(taskId)
            LocalRetouchApi.cancelTask(taskId)
        }

    /**
     * Makes one status request and maps it to loop control. A failure while readyFlow is not true
     * means wait and retry. A failure while it is true reports onError, unless cancelled, and
     * stops the loop.
     */
    private suspend fun pollTask(taskId: String): PollingExecutionResult {
        if (cancelled) {
            return PollingExecutionResult(shouldStop = true, shouldWaitForeground = false)
        }
        when (val taskResult = LocalRetouchApi.getTask(taskId)) {
            is OperationResult.SuccessResult2 -> {
                val shouldStop = handlePollResult(taskResult.data)
                return PollingExecutionResult(
                    shouldStop = shouldStop,
                    shouldWaitForeground = false
                )
            }

            is OperationResult.ErrorResult -> {
                if (Picchi.readyFlow.value != true) {
                    PicchiLogger.verbose(
                        TAG,
                        "pollTask failed in background, waiting for foreground: taskId=$taskId, code=${taskResult.errorCode}, message=${taskResult.message}"
                    )
                    return PollingExecutionResult(
                        shouldStop = false,
                        shouldWaitForeground = true
                    )
                }
                if (!cancelled) {
                    callback?.onError(taskResult.errorCode, taskResult.message)
                }
                return PollingExecutionResult(shouldStop = true, shouldWaitForeground = false)
            }
        }
    }

    /**
     * A pending status waits 3000 ms before the next poll, while a foreground wait is followed by
     * an immediate poll with no delay. Cancelling the job ends the loop during delay or during
     * first, and finally still runs.
     */
    private suspend fun CoroutineScope.startPolling(taskId: String) {
        try {
            while (isActive) {
                val pollingResult = pollTask(taskId)
                if (pollingResult.shouldWaitForeground) {
                    Picchi.readyFlow.first { it == true }
                    continue
                }
                if (pollingResult.shouldStop) {
                    break
                }
                delay(3000L)
            }
        } finally {
            if (pollingTaskId == taskId) {
                pollingTaskId = null
            }
        }
    }

    private suspend fun uploadImages(param: Param): OperationResult<UploadUrls> {
        val targets = mutableListOf<UploadTarget>()
        targets.add(
            UploadTarget(
                keyPrefix = "image",
                filePath = param.filePath,
                order = 0
            )
        )
        // Yields the path only when it is non-null and non-empty. Otherwise the mask is skipped.
        val maskPath = param.maskPath.takeIf { it?.isNotEmpty() == true }
        if (maskPath != null) {
            targets.add(
                UploadTarget(
                    keyPrefix = "mask",
                    filePath = maskPath,
                    order = 1
                )
            )
        }
        val urls = mutableMapOf<String, String>()
        val localTargets = mutableMapOf<String, String>()
        val requests = mutableListOf<UploadRequest>()

        targets.forEach { target ->
            if (target.filePath.startsWith("http://") || target.filePath.startsWith("https://")) {
                urls[target.keyPrefix] = target.filePath
                return@forEach
            }
            // A random suffix keeps every key unique, so batch results can be matched to their
            // requests by key alone.
            val suffix = UUID.randomUUID().toString().lowercase()
            val key = "local-retouch-${target.keyPrefix}-$suffix"
            localTargets[key] = target.keyPrefix
            requests.add(
                UploadRequest(
                    key = key,
                    order = target.order,
                    localRelativePath = target.filePath,
                    filePath = target.filePath,
                    mediaType = UploadMediaType.PHOTO
                )
            )
        }

        if (requests.isNotEmpty()) {
            val results = Picchi.uploaderHolder.uploadBatch(requests)
            requests.forEach { request ->
                val targetKey = localTargets.getValue(request.key)
                // Results are matched by key, not by position. A request with no matching result
                // counts as a failure.
                val uploadResult = results.firstOrNull { it.key == request.key }
                if (uploadResult == null || uploadResult.status != UploadStatus.SUCCESS) {
                    val message = uploadResult?.errorMessage?.takeIf { it.isNotEmpty() }
                        ?: "upload $targetKey failed"
                    PicchiLogger.warn(TAG, "uploadImages failed: $message")
                    return OperationResult.ErrorResult(ErrorCode.UPLOAD_FILE_ERROR, message)
                }
                // accessUrl is preferred, and mediaUrl is used only when accessUrl is empty.
                val url = uploadResult.accessUrl.ifEmpty { uploadResult.mediaUrl }
                if (url.isEmpty()) {
                    return OperationResult.ErrorResult(
                        ErrorCode.UPLOAD_FILE_ERROR,
                        "upload $targetKey url is empty"
                    )
                }
                urls[targetKey] = url
            }
        }

        // The image URL is required, while a missing mask URL falls back to an empty string.
        val imageUrl = urls["image"]
        if (imageUrl.isNullOrEmpty()) {
            return OperationResult.ErrorResult(ErrorCode.UPLOAD_FILE_ERROR, "upload image url is empty")
        }
        return OperationResult.SuccessResult2(
            UploadUrls(
                imageUrl = imageUrl,
                maskUrl = urls["mask"].orEmpty()
            )
        )
    }

    /**
     * Returns true when polling should stop. SUCCESS downloads the output, then reports onSuccess
     * or onError. FAILED turns the server's code string into an ErrorCode, for example "1001"
     * becomes fromServerCode(1001), while a missing or non-numeric code becomes UNDEFINED. Any
     * status not listed returns false, so polling continues.
     */
    private suspend fun handlePollResult(result: LocalRetouchTaskStatusResponse): Boolean {
        if (cancelled) {
            return true
        }
        when (result.status) {
            LocalRetouchTaskStatus.SUCCESS.value -> {
                val downloadResult = downloadResult(result)
                if (downloadResult is OperationResult.SuccessResult2) {
                    if (!cancelled) {
                        callback?.onSuccess(downloadResult.data)
                    }
                } else {
                    val downloadError = downloadResult as OperationResult.ErrorResult
                    if (!cancelled) {
                        callback?.onError(downloadError.errorCode, downloadError.message)
                    }
                }
                return true
            }

            LocalRetouchTaskStatus.FAILED.value -> {
                if (!cancelled) {
                    callback?.let { cb ->
                        val code = result.error?.code
                            ?.toIntOrNull()
                            ?.let { ErrorCode.fromServerCode(it) }
                            ?: ErrorCode.UNDEFINED
                        val message = result.error?.message ?: "local retouch task failed"
                        cb.onError(code, message)
                    }
                }
                return true
            }

            // Since the early return above already fires when cancelled is set, this branch
            // reports a cancel seen only in the server status.
            LocalRetouchTaskStatus.CANCEL.value -> {
                callback?.onCancelled()
                return true
            }

            else -> {
                return false
            }
        }
    }

    /**
     * Saves the output as baseDir/LocalRetouch/<taskId>/<uuid>.<ext>. For taskId "t1" and a URL
     * ending in "out.png?x=1", the path is ".../LocalRetouch/t1/<uuid>.png". An empty output URL,
     * an empty task id or a failed download gives a SYSTEM_ERROR.
     */
    private suspend fun downloadResult(result: LocalRetouchTaskStatusResponse): OperationResult<TaskResult> =
        withContext(Dispatchers.IO) {
            val outputUrl = result.result?.outputUrl.orEmpty()
            if (outputUrl.isEmpty()) {
                return@withContext OperationResult.ErrorResult<TaskResult>(
                    ErrorCode.SYSTEM_ERROR,
                    "local retouch output url is empty"
                )
            }
            // The task id in the response is preferred, and remoteTaskId from creation is the
            // fallback.
            val taskId = if (result.taskId.isNotEmpty()) {
                result.taskId
            } else {
                remoteTaskId.orEmpty()
            }
            if (taskId.isEmpty()) {
                return@withContext OperationResult.ErrorResult<TaskResult>(
                    ErrorCode.SYSTEM_ERROR,
                    "local retouch task id is empty"
                )
            }
            val baseDir = Picchi.konnectIo.paths.baseDir + "/LocalRetouch"
            val fileDir = "$baseDir/$taskId"
            // Drops the query and the path up to the file name, then takes the text after the last
            // dot, e.g. ".../out.png?x=1" gives "png". With no dot in the file name, or a trailing
            // dot, it falls back to "jpg".
            val ext = outputUrl
                .substringBefore("?")
                .substringAfterLast('/')
                .substringAfterLast('.', "jpg")
                .ifEmpty { "jpg" }
            val localPath = "$fileDir/${UUID.randomUUID().toString().lowercase()}.${ext}"
            val ok = HttpApi.downloadImageFromUrlToPath(
                url = outputUrl,
                outPath = localPath
            )
            if (!ok) {
                return@withContext OperationResult.ErrorResult<TaskResult>(
                    ErrorCode.SYSTEM_ERROR,
                    "download local retouch result failed"
                )
            }
            OperationResult.SuccessResult2(
                TaskResult(taskId = taskId, outputUrl = outputUrl, localPath = localPath)
            )
        }

    /**
     * startPolling tests shouldWaitForeground before shouldStop, so a result with both set would
     * wait rather than stop.
     */
    private data class PollingExecutionResult(
        val shouldStop: Boolean,
        val shouldWaitForeground: Boolean
    )

    private companion object {
        private const val TAG = "LocalRetouchTask"
    }


}
