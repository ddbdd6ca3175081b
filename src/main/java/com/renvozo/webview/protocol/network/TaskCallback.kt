/*
 * Tracks one upload task's latest progress and passes it to its listeners. updateProgress stores
 * the state, and when the report passes the throttle it calls each listener and drops those that
 * return true. addListener replays the stored state to a new listener. finish pushes status 510 to
 * every listener and then clears them. onComplete sends errors and partial counts straight to
 * updateProgress. A successful result is either reported directly or, when a url is set, first
 * sent to that url on an IO coroutine whose answer becomes the final report.
 */
package com.renvozo.webview.protocol.network

import com.renvozo.webview.utils.GsonUtils
import com.renvozo.webview.utils.Logger
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class TaskCallback(val uploadFileParams: UploadFileParams) {
    val taskId: String
    var statusCode = 0
    var uploadedBytes = 0L
    var httpStatusCode = 200
    var responseMessage: String? = null
    /**
     * Set by the first updateProgress; until then addListener has nothing to replay.
     */
    var hasReported = false
    var lastReportTime = 0L
    /**
     * Each listener gets status, uploaded bytes, file length, http status and message, and returns
     * true when it wants no more reports.
     */
    val listeners: ArrayList<Function5<Int, Long, Long, Int, String?, Boolean>> = ArrayList()
    /**
     * Set by finish; a forward to the url whose coroutine checks this flag after finish is
     * skipped.
     */
    var finished = false

    init {
        taskId = uploadFileParams.taskId
    }

    @Synchronized
    fun addListener(isActive: Boolean, function: UploadProgressListener) {
        // A listener added late gets the last known state at once, whether or not it is kept.
        if (hasReported) {
            function.invoke(statusCode, uploadedBytes, uploadFileParams.fileLength, httpStatusCode, responseMessage)
        }
        if (isActive) {
            this.listeners.add(function)
        }
    }

    @Synchronized
    fun finish() {
        finished = true
        listeners.forEach {
            it.invoke(510, uploadedBytes, uploadFileParams.fileLength, httpStatusCode, responseMessage)
        }
        listeners.clear()
    }

    @Synchronized
    fun updateProgress(uploadedBytes: Long, statusCode: Int, httpStatusCode: Int, responseMessage: String?) {
        this.statusCode = statusCode
        this.uploadedBytes = uploadedBytes
        this.httpStatusCode = httpStatusCode
        this.responseMessage = responseMessage
        hasReported = true
        // Errors and the full byte count always go through; other progress waits for timeInterval
        // ms. For example, with timeInterval 500 and the last report at t=1000, a report at t=1300
        // is stored but not sent, while one at t=1500 is sent.
        if (statusCode != 0 || uploadedBytes == uploadFileParams.fileLength
                || System.currentTimeMillis() - lastReportTime >= uploadFileParams.timeInterval) {
            lastReportTime = System.currentTimeMillis()
            // Listeners returning true are done and get removed
            listeners.filter {
                it.invoke(statusCode, uploadedBytes, uploadFileParams.fileLength, httpStatusCode, responseMessage)
            }.run {
                listeners.removeAll(this)
            }
        }
    }

    fun onComplete(uploadedBytes: Long, statusCode: Int, httpStatusCode: Int, responseMessage: String?) {
        if (statusCode == 0) {
            if (responseMessage != null) {
                val params = uploadFileParams
                if (params.url.isNullOrEmpty()) {
                    updateProgress(uploadedBytes, statusCode, httpStatusCode, responseMessage)
                } else {
                    // Forward the upload result to the configured url
                    GlobalScope.launch(Dispatchers.IO) {
                        val requestParams = uploadFileParams
                        val message = responseMessage
                        if (!finished) {
                            val requestBuilder = Request.Builder()
                            requestBuilder.url(requestParams.url!!)
                            requestParams.header?.forEach { entry ->
                                entry.value?.let {
                                    requestBuilder.addHeader(entry.key, it)
                                }
                            }
                            val map = HashMap<String, String>()
                            val value = FormBody.Builder()
                            requestParams.formData?.forEach { entry ->
                                entry.value?.let {
                                    map[entry.key] = it
                                    value.add(entry.key, it)
                                }
                            }
                            message?.let {
                                map["data"] = it
                                value.add("data", it)
                            }
                            if ("POST" == requestParams.method) {
                                // A POST is form-encoded unless a Content-Type header starts with
                                // application/json, in which case the body is the JSON of formData
                                // plus data.
                                if (requestParams.header?.get("Content-Type")?.startsWith("application/json") != true) {
                                    requestBuilder.post(value.build())
                                } else {
                                    requestBuilder.post(GsonUtils.getGson().toJson(map).toRequestBody(null))
                                }
                            } else if ("PUT" == requestParams.method) {
                                requestBuilder.put(
                                    GsonUtils.getGson().toJson(map).toRequestBody(null)
                                )
                            }
                            try {
                                val clientBuilder = OkHttpClient.Builder()
                                // One timeout value, in milliseconds, covers connect, write and
                                // read.
                                clientBuilder.connectTimeout(requestParams.timeout.toLong(), TimeUnit.MILLISECONDS)
                                clientBuilder.writeTimeout(requestParams.timeout.toLong(), TimeUnit.MILLISECONDS)
                                clientBuilder.readTimeout(requestParams.timeout.toLong(), TimeUnit.MILLISECONDS)
                                val response: Response = clientBuilder.build()
                                    .newCall(requestBuilder.build())
                                    .execute()
                                // The forward's http status and body replace the upload's own
                                // result, and the bytes are given as the full length, so this
                                // report passes the throttle.
                                updateProgress(requestParams.fileLength, 0, response.code, response.body?.string())
                            } catch (e: Exception) {
                                Logger.error("CommonWebView", e.toString(), e)
                                val errorMessage = message + e.toString()
                                // A failure is reported with status 400 and http status 0, and its
                                // message is the upload result with the exception appended.
                                updateProgress(requestParams.fileLength, 400, 0, errorMessage)
                            }
                        }
                    }
                }
            } else if (uploadedBytes != uploadFileParams.fileLength) {
                updateProgress(uploadedBytes, statusCode, httpStatusCode, null)
            }
        } else {
            updateProgress(uploadedBytes, statusCode, httpStatusCode, responseMessage)
        }
    }
}
