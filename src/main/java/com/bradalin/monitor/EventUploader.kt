/*
 * Decides when stored analytics events are sent, and sends them on a background thread. The job
 * engine calls this instance when it goes idle. onEventAdded records the latest event type and a
 * force flag, and queueIdle runs checkAndUpload. checkAndUpload passes several gates, then starts
 * an UploadThread because of the event type, the time since the last upload, or the number of
 * stored events. The thread runs uploadPending, which processes each batch with VFDataSecurity,
 * posts it through postData, and counts failures in counters shared by all instances. While
 * uploadThread is non-null, no new upload thread is started.
 */
package com.bradalin.monitor

import android.os.MessageQueue
import com.renvozo.library.analytics.HttpAnalytics
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.contract.MainProcess
import com.renvozo.library.analytics.base.crypto.DataSecurity
import com.renvozo.library.analytics.base.crypto.VFDataSecurity
import com.renvozo.library.analytics.base.network.FailoverPostHelper
import com.renvozo.library.analytics.base.observer.EventAddedObserver
import com.renvozo.library.analytics.base.permission.AndPermissionClient
import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.db.EventStoreManager
import com.renvozo.library.analytics.sdk.job.JobEngine
import com.renvozo.library.analytics.sdk.utils.TeemoInternalTrackUtils
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Acts as both an EventAddedObserver and an idle handler, so new events are only noted when they
 * arrive and the upload decision waits until the engine reports idle.
 */
@MainProcess
class EventUploader constructor(val analytics: HttpAnalytics) : EventAddedObserver, MessageQueue.IdleHandler {

    /**
     * Latest event type since the last idle pass, and -1 when nothing is pending, which makes
     * checkAndUpload return at once. Once 101 or 102 is stored, later events cannot overwrite it
     * before queueIdle resets it.
     */
    var pendingEventType: Int = -1
    /**
     * Becomes true when any event of type 103 arrives and stays true (it is OR-ed) until queueIdle
     * clears it.
     */
    var forceUpload: Boolean = false
    /**
     * Wall-clock millis at which the last upload run returned normally. At 0 the elapsed interval
     * in checkAndUpload equals the current epoch millis, so the time trigger normally fires.
     */
    var lastUploadTime: Long = 0
    /**
     * Holds the last result string that did not count as success. checkAndUpload compares it with
     * "5XX_OR_RW_TIMEOUT" to switch to the slower 5xx strategy.
     */
    var lastResponse: String = ""

    /**
     * Volatile because checkAndUpload reads it, startUploadThread sets it, and the upload thread
     * clears it in its finally block.
     */
    @Volatile
    var uploadThread: UploadThread? = null

    init {
        // Registers for idle callbacks at construction time, so queueIdle can run as soon as the
        // object exists.
        JobEngine.scheduler().addOnEngineIdleListener(this)
    }

    companion object {
        private const val TAG = "EventUploader"

        /**
         * Remaining budget of failures that may be reported. Each report subtracts its failure
         * count, and once the value drops below zero, recordResult does nothing. Example: starting
         * at 99, reports of 4 leave 3 after 24 reports, and the 25th report leaves -1.
         */
        var maxSendCount = 99

        /**
         * Consecutive upload failures not yet reported, shared by every EventUploader instance.
         */
        val failCount = AtomicInteger(0)

        /**
         * Collects the message and running count of each unreported failure, and is emptied after
         * every report.
         */
        val reportBuffer = StringBuilder(32)

        /**
         * Reports failures in groups instead of one at a time. A report with flag 0 is sent when
         * four failures build up. A report with flag 1 is sent when a success follows one to three
         * failures. Example: three failures then a success give one report of size 3, and
         * maxSendCount goes from 99 to 96.
         */
        fun recordResult(
            isSuccess: Boolean, message: String, assetImage: AssetImage
        ): Unit {
            // Tags are only used to flag whether the reported batch contains an app_start event.
            val tags: LinkedList<String> = assetImage.tags
            // Once the budget is spent, failures are not even counted, so failCount and
            // reportBuffer stop growing.
            if (maxSendCount < 0) {
                TeemoLog.d(TAG, "reach the top send msg count")
                return
            }
            // A success with no earlier failures leaves everything unchanged.
            if (isSuccess) {
                val size = failCount.get()
                if (size > 0) {
                    TeemoInternalTrackUtils.trackSDKReportFailure(
                        reportBuffer.toString(),
                        size,
                        "${assetImage.id}",
                        tags.contains("app_start"),
                        1
                    )
                    failCount.set(0)
                    maxSendCount -= size
                    reportBuffer.delete(0, reportBuffer.length)
                }
                return
            }
            // Example: the fourth failure in a row makes size 4, so its message is appended and
            // all four are reported together, then the counters reset.
            val size = failCount.incrementAndGet()
            if (size >= 4) {
                reportBuffer.append(message).append("")
                    .append(size).append("")
                TeemoInternalTrackUtils.trackSDKReportFailure(
                    reportBuffer.toString(),
                    size,
                    "${assetImage.id}",
                    tags.contains("app_start"),
                    0
                )
                failCount.set(0)
                maxSendCount -= size
                reportBuffer.delete(0, reportBuffer.length)
            } else {
                // With fewer than four failures, the message is only remembered for a later
                // report.
                reportBuffer.append(message).append("").append(size).append("")
            }
        }


        /**
         * Runs on the calling thread and drains the store batch by batch. nextBatch supplies each
         * batch. A null or empty batch, or processing that throws or yields nothing, ends the
         * loop. After posting, FAILED stops the run, FAILED_AND_TRASH drops the batch, and any
         * other outcome continues with the next batch.
         */
        fun uploadPending(uploader: EventUploader) {
            val context = TeemoContext.instance()
            val security: DataSecurity = VFDataSecurity(context)
            val assetImage = AssetImage(context)
            var encodeData = assetImage.nextBatch()
            while (encodeData != null && encodeData.isNotEmpty()) {
                TeemoLog.i(TAG, "Teemo want upload data len:" + encodeData.size)
                var processed: ByteArray? = null
                try {
                    // Any throwable is logged and leaves processed null. The batch is then not
                    // posted, and the loop ends below.
                    processed = security.process(encodeData)
                } catch (tr: Throwable) {
                    TeemoLog.e(TAG, "", tr)
                }
                val result: String
                if (processed != null && processed.isNotEmpty()) {
                    result = uploader.postData(context, processed)
                    val uploadState: UploadResult
                    if ("" == result) {
                        uploader.lastResponse = ""
                        recordResult(true, result, assetImage)
                        uploadState = UploadResult.SUCCEEDED
                    } else {
                        // Every result that is not a success is recorded as a failure first.
                        // Depending on its value, the same bytes may then be posted once more, and
                        // the retry is recorded too, so one batch can add two failures.
                        recordResult(false, result, assetImage)
                        if ("" == result || "" == result || "" == result) {
                            val tryAgain = uploader.postData(context, processed)
                            when (tryAgain) {
                                "" -> {
                                    uploader.lastResponse = ""
                                    recordResult(true, tryAgain, assetImage)
                                    failCount.set(0)
                                    uploadState = UploadResult.SUCCEEDED
                                }
                                "" -> {
                                    uploader.lastResponse = ""
                                    recordResult(false, tryAgain, assetImage)
                                    // The batch is discarded below and the loop continues with the
                                    // next one.
                                    uploadState = UploadResult.FAILED_AND_TRASH
                                }
                                else -> {
                                    uploader.lastResponse = tryAgain
                                    recordResult(false, tryAgain, assetImage)
                                    uploadState = UploadResult.FAILED
                                }
                            }
                        } else {
                            uploader.lastResponse = result
                            uploadState = UploadResult.FAILED
                        }
                    }
                    // Stops the whole run. Remaining batches wait for the next trigger.
                    if (uploadState == UploadResult.FAILED) {
                        break
                    }
                    if (uploadState == UploadResult.FAILED_AND_TRASH) {
                        assetImage.discardBatch()
                    }
                } else {
                    // Processed output that is null or empty ends the run without posting.
                    break
                }
                encodeData = assetImage.nextBatch()
            }
        }
    }

    /**
     * Posts one batch through the failover helper over context.uploadDataUrls. The timing and raw
     * response go to analytics.analyticsHttp before the response is reduced to a single string. A
     * connected response gives its UTF-8 body. HTTP 5xx, errorCode 4 or an empty body give
     * "5XX_OR_RW_TIMEOUT". No connection, or errorCode 3, gives "CONNECTION_TIMEOUT". Example:
     * httpCode 503 gives 503 / 100 = 5, so the 5xx marker is returned.
     */
    fun postData(context: TeemoContext, data: ByteArray): String {
        val start = System.currentTimeMillis()
        TeemoLog.d(TAG, "Post: request data len:" + data.size)
        val urls = context.uploadDataUrls
        val resp = FailoverPostHelper.postWithFailover(urls, data, context.isTestEnvironment)
        val cost = System.currentTimeMillis() - start
        analytics.analyticsHttp(cost, resp)
        val result: String
        if (resp.isConnected && resp.errorCode != 3) {
            // Server exception or read timeout.
            if (resp.httpCode / 100 == 5 || resp.errorCode == 4) {
                result = "5XX_OR_RW_TIMEOUT"
                TeemoLog.e(TAG, "Post: 5xx or read timeout")
            } else {
                val body: ByteArray? = resp.body
                if (body != null && body.isNotEmpty()) {
                    result = String(body, Charsets.UTF_8)
                    TeemoLog.i(
                        TAG, "Post: http response code:%s result:%s", resp.httpCode, result
                    )
                } else {
                    TeemoLog.e(
                        TAG,
                        "Post: http response data is null or empty. http-code:" + resp.httpCode
                    )
                    // An empty body is given the same marker as a 5xx, so checkAndUpload throttles
                    // uploads the same way.
                    result = "5XX_OR_RW_TIMEOUT"
                }
            }
        } else {
            // Connect timeout.
            result = "CONNECTION_TIMEOUT"
            TeemoLog.e(TAG, "Post: connect timeout")
        }
        return result
    }

    /**
     * Starts the thread only if none is registered. A second call while one is active just logs.
     * If start throws, the field is cleared only when it still refers to the thread created here,
     * so another registered thread is left alone.
     */
    fun startUploadThread() {
        val startTime = System.currentTimeMillis()
        val uploadThread = UploadThread(startTime)
        try {
            synchronized(this) {
                if (this.uploadThread != null) {
                    TeemoLog.e(TAG, "already has an thread on=" + this.uploadThread)
                } else {
                    // The field is set before start() so the thread's finally block finds itself
                    // there and clears it. Starting first could let a quick run finish before the
                    // assignment, leaving the field non-null.
                    this.uploadThread = uploadThread
                    uploadThread.start()
                }
            }
        } catch (e: Exception) {
            TeemoLog.e(TAG, "error", e)
            synchronized(this) {
                if (this.uploadThread === uploadThread) {
                    this.uploadThread = null
                } else {
                    TeemoLog.e(
                        TAG,
                        "thread start failure clean error at ${this.uploadThread}$uploadThread"
                    )
                }
            }
        }

    }

    /**
     * Keeps the newest event type, except that a pending 101 or 102 holds until the next idle
     * pass. Example: events 5, 103, 7 leave type 7 with forceUpload true, while events 101 then 7
     * leave 101.
     */
    override fun onEventAdded(eventType: Int) {
        if (pendingEventType != 101 && pendingEventType != 102) {
            forceUpload = forceUpload or (eventType == 103)
            pendingEventType = eventType
        }
    }

    /**
     * Clearing the pending state after the check means a group of events triggers at most one
     * decision.
     */
    override fun queueIdle(): Boolean {
        checkAndUpload()
        pendingEventType = -1
        forceUpload = false
        // Returning true keeps this idle handler registered for later idle passes.
        return true
    }

    /**
     * Returns early in this order: nothing pending, GDPR mode, main-network requests not allowed,
     * gid privacy control off, or an upload thread already running. Otherwise an upload starts for
     * one of three reasons: at once, after enough time has passed, or when enough events are
     * stored.
     */
    private fun checkAndUpload() {
        // Not trigger upload.
        if (pendingEventType == -1) {
            return
        }
        val context = TeemoContext.instance()
        if (context.isInGDPR) {
            return
        }
        val allowed = AndPermissionClient.allowRequestWithMainNetwork(context, TAG)
        if (!allowed) {
            return
        }
        // Do not upload unless the gid privacy control is on.
        if (!context.isPrivacyControlOn(PrivacyControl.C_GID)) {
            return
        }
        // Takes snapshots of the pending type and force flag, which queueIdle resets after this
        // method returns.
        val addedType = pendingEventType
        val force = forceUpload
        synchronized(this) {
            if (uploadThread != null) {
                return
            }
        }
        // After a 5xx or read-timeout result, force no longer starts an upload at once. The fixed
        // 60 s replaces the cloud-controlled interval, and the size trigger only fires at
        // multiples of 10.
        val is5xx = "5XX_OR_RW_TIMEOUT" == lastResponse
        // && binds tighter than ||, so types 101 and 102 start an upload even in 5xx mode, and
        // force does so only outside it.
        if (addedType == 101 || addedType == 102 || force && !is5xx) {
            TeemoLog.d("EventUploader", "Start upload with type:%s, force:%s", addedType, force)
            startUploadThread()
        } else {
            // 60,000 ms is also the fallback passed to cloud control.
            var triggerTime = 60 * 1000
            val cloudControl = context.cloudControlCenter
            if (!is5xx) {
                // Get cloud control updateMinTriggerTime.
                triggerTime = cloudControl.getUpdateMinTriggerTime(triggerTime)
            }
            // Example: last upload 90 s ago with a trigger of 60000 gives 90000 > 60000, so an
            // upload starts.
            val intervalTime = System.currentTimeMillis() - lastUploadTime
            if (intervalTime > triggerTime) {
                TeemoLog.d("EventUploader", "Start upload with time:[%s, %s]", intervalTime, triggerTime)
                startUploadThread()
            } else {
                // Get cloud control updateMinTriggerSize.
                val triggerSize = cloudControl.getUpdateMinTriggerSize(20)
                // Counts only stored rows whose event_persistent column is 0.
                val eventsCount = EventStoreManager.getEventsCount(
                        context.context, "event_persistent=0", null)
                if (eventsCount >= triggerSize) {
                    if (!is5xx) {
                        TeemoLog.d("EventUploader", "Start upload with size:[%s, %s]", eventsCount, triggerSize)
                        startUploadThread()
                    } else if (eventsCount % 10 == 0L) {
                        TeemoLog.d(
                            "EventUploader",
                            "Start upload for 5xx strategy with size:[%s, %s]",
                            eventsCount,
                            triggerSize
                        )
                        startUploadThread()
                    }
                }
            }
        }
    }

    /**
     * Performs one uploadPending run. lastUploadTime is set only if the run returns normally, so
     * after an exception the time trigger still sees the older time. The finally block clears
     * uploadThread only if it still points at this thread, which lets startUploadThread start a
     * new one.
     */
    inner class UploadThread(startTime: Long) : Thread() {
        init {
            name = "Teemo-EventUploader"
        }

        override fun run() {
            try {
                uploadPending(this@EventUploader)
                lastUploadTime = System.currentTimeMillis()
            } catch (e: Exception) {
                TeemoLog.e(TAG, "error", e)
            } finally {
                synchronized(EventUploader::class.java) {
                    if (uploadThread === this) {
                        uploadThread = null
                    } else {
                        TeemoLog.e(TAG, "thread is not current one on=$uploadThread$this")
                    }
                }
            }
        }
    }

    /**
     * Outcome of one batch in uploadPending: SUCCEEDED moves on, FAILED stops the run, and
     * FAILED_AND_TRASH discards the batch and moves on.
     */
    enum class UploadResult {
        SUCCEEDED,
        FAILED,
        FAILED_AND_TRASH
    }
}
