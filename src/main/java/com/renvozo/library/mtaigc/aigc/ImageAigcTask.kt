/*
 * Runs one image AIGC job. uploadResources turns each resource into a URL, reusing cached or
 * running uploads through the shared UploadTaskCache. requestWithTokens then tries the token items
 * in order, and submitTask submits the job and polls its status within a retry budget for each
 * token. queryLastTaskStatus separately polls an earlier task id taken from the request. Another
 * thread can stop all of this through cancel(), which works through the volatile canceled flag,
 * the lock the polling loops wait on, the shared httpClient and cacheKey, which names the upload
 * in flight.
 */
package com.renvozo.library.mtaigc.aigc

import aigc.MtAigcLog
import android.text.TextUtils
import android.util.Log
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.http.RequestParams
import com.renvozo.library.mtaigc.resource.AigcResource
import com.renvozo.library.mtaigc.resource.ReferenceAigcResource
import com.renvozo.library.mtaigc.resource.UploadAigcResource
import com.renvozo.library.mtaigc.token.CredentialsProvider
import com.renvozo.library.mtaigc.token.TokenBean
import com.renvozo.library.mtaigc.token.TokenItem
import com.renvozo.library.mtaigc.token.TokenManager
import app.upload2.AigcUploadTask
import app.upload2.CacheUploadListener
import app.upload2.MultiUploadCallback
import app.upload2.UploadResponse
import app.upload2.UploadTaskCache
import java.util.ArrayList
import javax.crypto.Cipher
import kotlin.text.Charsets

/**
 * Holds the per-job cancellation state; callers are expected to run uploadResources and then
 * requestWithTokens, or queryLastTaskStatus, on a worker thread, while cancel() may come from any
 * thread.
 */
class ImageAigcTask(
    val session: MtAigcSession,
    private val uploadManager: UploadTaskCache,
    request: MtAigcRequest,
    val aigcProgressUpdater: AigcProgressReporter
) : AigcRequestTask(request) {

    /**
     * Monitor for the timed waits between status polls, so that cancel() can wake a sleeping poll
     * loop early with notify().
     */
    private val lock = Object()

    /**
     * Checked at the top of cancel(), which does nothing once this is true; nothing in this class
     * sets it.
     */
    @Volatile
    var released = false

    /**
     * Written by cancel() and read by the upload and poll loops on other threads, hence volatile.
     */
    @Volatile
    private var canceled = false

    /**
     * Shared by every submit and query call of this task, so cancel() can reach the current
     * endpoint and the token item and id recorded on it.
     */
    private val httpClient = RequestParams()

    /**
     * Stops the job at every stage it may be in: the running upload, the poll wait, the open HTTP
     * call and the task already submitted to the server.
     */
    override fun cancel() {
        if (released) {
            return
        }
        canceled = true
        // cacheKey is only non-null while uploadResources is waiting on an upload, so this branch
        // runs only during an upload.
        cacheKey?.let { cacheKey ->
            if (MtAigcLog.enabled) {
                MtAigcLog.debugWithTag("AigcUploadManager", "cancel upload task $cacheKey")
            }
            val uploadTask = uploadManager.getTask(cacheKey)
            if (uploadTask != null) {
                // The task is removed from the shared map under the cache lock. A later lookup in
                // uploadResources then finds neither a response nor a task and reports the upload
                // as canceled.
                synchronized(uploadManager.lock) {
                    uploadManager.tasks.remove(cacheKey)
                }
                uploadTask.future.cancel(true)
                uploadTask.isCancelled = true
                uploadTask.puffCall?.cancel()
            }
        }
        // notify() needs the monitor; it ends a lock.wait in submitTask or queryLastTaskStatus
        // right away instead of after the full poll interval.
        synchronized(lock) {
            lock.notify()
        }
        // Cancels whatever request is currently open on the shared client.
        httpClient.endpoint?.cancel()
        // The server-side cancel runs only when the client holds both a token item and an id. Any
        // error is logged and dropped, so cancel() never throws.
        try {
            val tokenItem = httpClient.tokenItem
            val taskId = httpClient.baseUrl
            if (tokenItem != null && taskId != null) {
                AigcRequests.cancelTask(tokenItem, taskId, request.paramsMap)
            }
        } catch (e: Throwable) {
            if (MtAigcLog.enabled) {
                MtAigcLog.logError(" ignored error ", e)
            }
        }
    }

    @Volatile
    private var cacheKey: String? = null

    /**
     * Called at each step boundary; turns the canceled flag into an AigcException with code -1.
     */
    @Throws(AigcException::class)
    fun throwIfCanceled() {
        if (canceled) {
            throw AigcException(MtAigcError(errorCode = -1, errorMsg = "canceled"))
        }
    }

    /**
     * Tries each token item in turn and returns the first successful result. Example: with three
     * items, if the first two throw, the third one's result or exception is what the caller sees.
     */
    @Throws(AigcException::class)
    fun requestWithTokens(
        request: MtAigcRequest,
        tokens: TokenBean,
        apmInfo: AigcApmInfo,
        imgUrls: ArrayList<String>,
        resources: Array<AigcResource>
    ): AigcStatusResponse {
        for (i in 0 until tokens.tokenItems.size) {
            if (MtAigcLog.enabled) {
                MtAigcLog.debugWithTag("ImageAigcTask", "requestAigc index: $i total:${tokens.tokenItems.size}")
            }
            val tokenItem = tokens.tokenItems[i]
            try {
                return submitTask(request, tokenItem, apmInfo, imgUrls, resources)
            } catch (e: AigcException) {
                // Only the last token item's failure reaches the caller; earlier failures are
                // dropped so the next item can be tried.
                if (i + 1 < tokens.tokenItems.size) {
                    continue
                }
                throw e
            }
        }
        // Reached only when tokenItems is empty, since every loop pass either returns or throws on
        // the last index.
        throw AigcException(MtAigcError(errorCode = -5, errorMsg = "unknown"))
    }

    /**
     * Submits the job with one token item, then polls until it stops processing. One counter,
     * retried, is shared by submit failures, poll failures and bad final statuses, and each retry
     * switches the token item's active URL.
     */
    @Throws(AigcException::class)
    fun submitTask(
        request: MtAigcRequest,
        tokenItem: TokenItem,
        apmInfo: AigcApmInfo,
        imgUrls: ArrayList<String>,
        resources: Array<AigcResource>
    ): AigcStatusResponse {
        // Example: a token item with 2 available URLs allows 4 attempts, so each URL is tried
        // about twice as toggleActiveUrl alternates.
        val maxRetry = (tokenItem.availableUrlCount()) * 2
        val retryChecker = session.retryChecker
        val credentialsProvider =
            CredentialsProvider(tokenItem, session, request.extra, request.paramsMap)
        var retried = 0
        // 确保自定义加密算法是正常
        val encryptType: String? = null
        val transformation: String? = null
        val key: String? = null
        if ("RSA" == encryptType) {
            try {
                Cipher.getInstance(transformation)
                key!!.toByteArray(Charsets.UTF_8)
            } catch (e: Exception) {
                Log.e("Encrypt", "encrypt error", e)
            }
        } else if ("AES" == encryptType) {
            try {
                Cipher.getInstance(transformation)
                key!!.toByteArray(Charsets.UTF_8)
            } catch (e: Exception) {
                Log.e("Encrypt", "encrypt error", e)
            }
        }
        // Each pass is a full submit-then-poll attempt; a continue in any stage below starts a new
        // submission.
        while (retried < maxRetry) {
            throwIfCanceled()
            aigcProgressUpdater.listener.onAigcPushStart()
            // On failure the partial response, if any, is still reported and its id recorded
            // before deciding to retry.
            val statusResponse = try {
                val response = AigcRequests.submitTask(
                    httpClient,
                    request,
                    tokenItem,
                    credentialsProvider.acquireCredentials(),
                    session,
                    imgUrls,
                    resources,
                    apmInfo
                )
                aigcProgressUpdater.report(response)
                apmInfo.taskId = response.result?.id
                AigcConfigGuard.guard()
                if (MtAigcLog.enabled) {
                    MtAigcLog.debugWithTag("ImageAigcTask", "submit task status : ${response.status}")
                }
                response
            } catch (e: AigcException) {
                if (MtAigcLog.enabled) {
                    MtAigcLog.logError(
                        "submit task failed ${e.error} taskId = ${e.aigcResponse?.result?.id}",
                        e.error.cause
                    )
                }
                e.aigcResponse?.let {
                    apmInfo.taskId = it.result?.id
                    aigcProgressUpdater.report(it)
                }
                AigcConfigGuard.guard()
                // The pre-increment means a failure uses up budget even when it is rethrown. With
                // maxRetry 4, the fourth failure makes retried 4, which fails the check and
                // rethrows.
                if (retryChecker.isRetryable(e.error) && ++retried < maxRetry) {
                    apmInfo.taskId
                    tokenItem.toggleActiveUrl()
                    if (MtAigcLog.enabled) {
                        MtAigcLog.debugWithTag("ImageAigcTask", "submit task retry $retried/$maxRetry")
                    }
                    continue
                }
                throw e
            }
            var queryStatus = statusResponse
            // A new interval controller for each submission restarts the polling schedule after
            // every retry.
            val intervalController = StatusQueryIntervalController(tokenItem)
            // The loop also ends when canceled turns true during a wait; throwIfCanceled after the
            // loop then raises the cancel error.
            while (!canceled && queryStatus.isProcessing()) {
                throwIfCanceled()
                try {
                    queryStatus = AigcRequests.queryTaskStatus(
                        httpClient,
                        tokenItem,
                        credentialsProvider.acquireCredentials(),
                        queryStatus.result!!.id,
                        request.paramsMap
                    )
                    aigcProgressUpdater.report(queryStatus)
                    apmInfo.status = queryStatus.status
                    AigcConfigGuard.guard()
                    if (MtAigcLog.enabled) {
                        MtAigcLog.debugWithTag("ImageAigcTask", "query status = ${queryStatus.status}")
                    }
                    // The next delay is taken before the processing check, so the status that ends
                    // polling still advances the controller.
                    val duration = intervalController.nextDuration()
                    if (!queryStatus.isProcessing()) {
                        break
                    }
                    // This exception is thrown inside the try, so the catch below gets it. Because
                    // retried was set to maxRetry, ++retried exceeds the limit and the catch
                    // rethrows it instead of retrying.
                    if (duration < 0) {
                        // no retries left once the polling limit is reached
                        retried = maxRetry
                        throw AigcException(
                            MtAigcError(
                                errorCode = -7,
                                errorMsg = "status retries exceeded the maximum limit"
                            ),
                            queryStatus
                        )
                    }
                    if (MtAigcLog.enabled) {
                        MtAigcLog.debugWithTag("ImageAigcTask", "query status wait $duration")
                    }
                    // The wait is timed, so it returns after the interval or as soon as cancel()
                    // notifies the lock.
                    if (duration > 0) {
                        synchronized(lock) {
                            lock.wait(duration.toLong())
                        }
                    }
                } catch (e: AigcException) {
                    if (MtAigcLog.enabled) {
                        MtAigcLog.logError("query status failed", e)
                    }
                    AigcConfigGuard.guard()
                    // A retryable poll failure goes back to the outer loop, which submits the task
                    // again rather than polling the same id.
                    if (retryChecker.isRetryable(e.error) && ++retried < maxRetry) {
                        apmInfo.taskId
                        tokenItem.toggleActiveUrl()
                        if (MtAigcLog.enabled) {
                            MtAigcLog.debugWithTag("ImageAigcTask", "query status retry $retried/$maxRetry")
                        }
                        continue
                    }
                    throw e
                }
            }
            // Catches a cancel that happened during the last wait, which ended the poll loop
            // without an error.
            throwIfCanceled()
            // only status 10 counts as a finished task
            if (queryStatus.status != 10) {
                // A task that stopped processing with any other status is resubmitted while budget
                // remains; otherwise the status is reported as code -6.
                if (++retried < maxRetry) {
                    apmInfo.taskId
                    tokenItem.toggleActiveUrl()
                    if (MtAigcLog.enabled) {
                        MtAigcLog.debugWithTag("ImageAigcTask", "query status retry task $retried/$maxRetry")
                    }
                    continue
                }
                throw AigcException(
                    MtAigcError(
                        errorCode = -6,
                        errorMsg = "status error ${queryStatus.status}"
                    )
                )
            }
            return queryStatus
        }
        // Reached only if a retry used up the budget on an iteration that then ended with
        // continue.
        throw AigcException(MtAigcError(errorCode = -6, errorMsg = "unknown"))
    }

    /**
     * Polls the task whose id comes from request.tokenSuffix and returns its final response. It
     * returns null when there is no id, no token item, or the loop ends without a finished
     * response. Any AigcException other than code -7 is logged and swallowed, and the result is
     * then null.
     */
    @Throws(AigcException::class)
    fun queryLastTaskStatus(apmInfo: AigcApmInfo): AigcStatusResponse? {
        val lastTaskId = request.tokenSuffix
        if (!TextUtils.isEmpty(lastTaskId)) {
            apmInfo.lastTaskId = lastTaskId
            try {
                // Only the first token item is used, and there is no URL toggling or retry here.
                val tokenItem =
                    TokenManager.fetchToken(session, request.paramsMap, request.extra).tokenItems.firstOrNull()
                        ?: return null
                val credentialsProvider =
                    CredentialsProvider(tokenItem, session, request.extra, request.paramsMap)
                val intervalController = StatusQueryIntervalController(tokenItem)
                MtAigcLog.debugWithTag("ImageAigcTask", "start query last status job")
                // Builds a placeholder response carrying the old id, so the loop can reuse
                // queryStatus.result!!.id just as submitTask does.
                var queryStatus = AigcStatusResponse.create(lastTaskId!!)
                while (!canceled && queryStatus.isProcessing()) {
                    throwIfCanceled()
                    queryStatus = AigcRequests.queryTaskStatus(
                        httpClient,
                        tokenItem,
                        credentialsProvider.acquireCredentials(),
                        queryStatus.result!!.id,
                        request.paramsMap
                    )
                    aigcProgressUpdater.report(queryStatus)
                    apmInfo.status = queryStatus.status
                    apmInfo.lastTaskStatus = queryStatus.status
                    AigcConfigGuard.guard()
                    if (MtAigcLog.enabled) {
                        MtAigcLog.debugWithTag("ImageAigcTask", "query status = ${queryStatus.status}")
                    }
                    val duration = intervalController.nextDuration()
                    // Unlike submitTask, any non-processing status is returned as is; the caller
                    // has to judge success.
                    if (!queryStatus.isProcessing()) {
                        return queryStatus
                    }
                    if (duration < 0) {
                        throw AigcException(
                            MtAigcError(
                                errorCode = -7,
                                errorMsg = "status retries exceeded the maximum limit"
                            ),
                            queryStatus
                        )
                    }
                    if (MtAigcLog.enabled) {
                        MtAigcLog.debugWithTag("ImageAigcTask", "query status wait $duration")
                    }
                    if (duration > 0) {
                        synchronized(lock) {
                            lock.wait(duration.toLong())
                        }
                    }
                }
            } catch (e: AigcException) {
                if (MtAigcLog.enabled) {
                    MtAigcLog.logError("query status failed", e)
                }
                AigcConfigGuard.guard()
                // Only the code -7 polling-limit error reaches the caller; network or server
                // errors end the lookup quietly.
                if (e.error.errorCode == -7) {
                    throw e
                }
            }
        }
        return null
    }

    /**
     * Turns each resource into a URL, in order. Each resource either adds exactly one entry or
     * throws, so the returned list lines up index by index with resources.
     */
    @Throws(AigcException::class)
    fun uploadResources(
        resources: Array<AigcResource>,
        session: MtAigcSession,
        apmInfo: AigcApmInfo,
        tokenBean: TokenBean
    ): ArrayList<String> {
        val imageUrls = ArrayList<String>()
        // Each resource counts as 100 units of progress. Example: three resources give a total of
        // 300, and finishing one adds 100, so progress/total goes up in thirds.
        aigcProgressUpdater.total = 100f * resources.size
        for (aigcResource in resources) {
            throwIfCanceled()
            if (aigcResource is UploadAigcResource) {
                // Published for cancel() before any blocking wait, and cleared once this upload's
                // result is known.
                cacheKey = aigcResource.resolveCacheKey()
                val innerListener = UploadProgressListener(this)
                if (MtAigcLog.enabled) {
                    MtAigcLog.debugWithTag("ImageAigcTask", "upload start " + aigcResource.resolveCacheKey())
                }
                // Uploads use the first token item's upload token type, or none when the bean has
                // no items.
                aigcResource.uploadParams.uploadTokenType =
                    if (tokenBean.tokenItems.isEmpty()) null else tokenBean.tokenItems[0].uploadTokenType
                // reuse a cached result or a running upload of the same resource, else start a new one
                if (aigcResource.cacheable) {
                    var newTask: Pair<AigcUploadTask, MultiUploadCallback>? = null
                    // Checking the response cache and the running-task map under one lock means
                    // one key is never uploaded twice at once. The new task is only registered
                    // here and is started after the lock is released.
                    synchronized(uploadManager.lock) {
                        val cached = uploadManager.responses[aigcResource.resolveCacheKey()]
                        // Only a response with a URL and no error counts as usable; anything else
                        // is dropped so that a new upload can start.
                        if (cached != null && cached.url != null && cached.error == null) {
                            if (MtAigcLog.enabled) {
                                MtAigcLog.debugWithTag("AigcUploadManager", "useCache: " + aigcResource.resolveCacheKey())
                            }
                        } else {
                            if (cached != null) {
                                uploadManager.responses.remove(aigcResource.resolveCacheKey())
                            }
                            val uploading = uploadManager.tasks[aigcResource.resolveCacheKey()]
                            if (uploading != null) {
                                if (MtAigcLog.enabled) {
                                    MtAigcLog.debugWithTag(
                                        "AigcUploadManager",
                                        "reuse uploading task : " + aigcResource.resolveCacheKey()
                                    )
                                }
                                // A second caller for the same key joins the running upload as an
                                // extra listener instead of starting its own.
                                uploading.second.addListener(innerListener)
                            } else {
                                val created = Pair(AigcUploadTask(), MultiUploadCallback())
                                uploadManager.tasks[aigcResource.resolveCacheKey()] = created
                                newTask = created
                            }
                        }
                    }
                    newTask?.let { (task, callback) ->
                        if (MtAigcLog.enabled) {
                            MtAigcLog.debugWithTag("AigcUploadManager", "submit upload task " + aigcResource.resolveCacheKey())
                        }
                        if (MtAigcLog.enabled) {
                            MtAigcLog.debugWithTag("AigcUploadManager", "start upload task " + aigcResource.resolveCacheKey())
                        }
                        // CacheUploadListener is registered before start so the result is passed
                        // to uploadManager and to this task's progress listener.
                        callback.addListener(CacheUploadListener(aigcResource, uploadManager, innerListener))
                        task.start(aigcResource, session, apmInfo, callback)
                    }
                }
                val uploadTask: UploadResponse = if (aigcResource.cacheable) {
                    // A stored response is preferred over the running task. If neither exists,
                    // cancel() removed the task, so this reports the cancel error with code -1.
                    val (cachedResponse, runningTask) = synchronized(uploadManager.lock) {
                        Pair(
                            uploadManager.responses[aigcResource.resolveCacheKey()],
                            uploadManager.getTask(aigcResource.resolveCacheKey())
                        )
                    }
                    cachedResponse ?: runningTask?.getResult()
                        ?: throw AigcException(MtAigcError(errorCode = -1, errorMsg = "canceled"))
                } else {
                    // Non-cacheable uploads never go into the shared map, so they are neither
                    // reused nor shared.
                    val task = AigcUploadTask()
                    task.start(aigcResource, session, apmInfo, innerListener)
                    task.getResult()
                }
                if (MtAigcLog.enabled) {
                    MtAigcLog.debugWithTag(
                        "ImageAigcTask",
                        "upload complete " + aigcResource.resolveCacheKey() + ' ' +
                            (uploadTask.url != null && uploadTask.error == null)
                    )
                }
                // Cleared before the success check, so cancel() no longer targets this key once
                // its upload has ended, whether it succeeded or failed.
                cacheKey = null
                if (uploadTask.url != null && uploadTask.error == null) {
                    val imgUrl = uploadTask.url!!
                    imageUrls.add(imgUrl)
                } else {
                    throw AigcException(uploadTask.error!!)
                }
            } else if (aigcResource is ReferenceAigcResource) {
                // A reference resource needs no upload. A null URL still adds an entry so the
                // indexes stay aligned.
                imageUrls.add(aigcResource.getUrl() ?: "")
            } else {
                throw AigcException(
                    MtAigcError(
                        errorCode = -100,
                        errorMsg = "AigcResource Type not supported"
                    )
                )
            }
            // Progress moves forward a whole 100 units after each resource, whatever the upload
            // listener reported in the meantime.
            aigcProgressUpdater.offset = -1F
            aigcProgressUpdater.progress = aigcProgressUpdater.progress + 100
            aigcProgressUpdater.listener.onUploadProgressChanged(aigcProgressUpdater.progress / aigcProgressUpdater.total)
        }
        return imageUrls
    }
}
