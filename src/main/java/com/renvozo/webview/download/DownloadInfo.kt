/*
 * Holds one URL download's state: target path, listeners, current OkHttp call, last HTTP status
 * and cancel/finish flags. startDownload hands this object to a DownloadRunner inside a coroutine
 * scope. Results return through the notify methods, which call each listener while holding this
 * object's monitor. Finish and error first call MTWebViewDownloadManager.cancel with the URL.
 */
package com.renvozo.webview.download

import kotlinx.coroutines.coroutineScope
import okhttp3.Call
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal class DownloadInfo(isImage: Boolean, url: String, supportsRange: Boolean,
        filePath: String?, timeout: Long) {
    val isImage = isImage
    val url = url
    val supportsRange = supportsRange
    var filePath = filePath
    /**
     * The notify methods iterate this list under this object's lock, so adding or removing
     * listeners must hold the same lock.
     */
    val listeners = ArrayList<DownloadListener>()
    var call: Call? = null

    /**
     * Stays -1 until a response code is recorded, and listeners receive whatever value it holds
     * when notified.
     */
    var statusCode = -1
    var canceled = false
    var finished = false

    /**
     * Connect, read and write phases each get 15 seconds, while the caller's timeout bounds the
     * whole call; in OkHttp a callTimeout of 0 means no overall limit.
     */
    val httpClient = run {
        OkHttpClient.Builder()
                .connectTimeout(15 * 1000L, TimeUnit.MILLISECONDS)
                .readTimeout(15 * 1000L, TimeUnit.MILLISECONDS)
                .writeTimeout(15 * 1000L, TimeUnit.MILLISECONDS)
                .callTimeout(timeout, TimeUnit.MILLISECONDS)
                .build()
    }

    suspend fun startDownload() = coroutineScope { DownloadRunner(this@DownloadInfo)(this) }

    /**
     * The message is passed in the listener's filePath slot, which carries the path on success and
     * error text on failure.
     */
    fun notifyFinish(downloadedPosition: Long, code: Int, msg: String?, total: Long) {
        MTWebViewDownloadManager.cancel(this.url, false)
        synchronized(this@DownloadInfo) {
            for (listener in this@DownloadInfo.listeners) {
                listener.onFinish(code, this@DownloadInfo.statusCode, downloadedPosition, total, msg)
            }
        }
    }

    fun notifyError(downloadedPosition: Long, msg: String?) {
        MTWebViewDownloadManager.cancel(this.url, false)
        synchronized(this@DownloadInfo) {
            for (listener in this@DownloadInfo.listeners) {
                listener.onError(downloadedPosition, this@DownloadInfo.statusCode, msg, downloadedPosition)
            }
        }
    }

    @Synchronized
    fun notifyProgress(downloadedPosition: Long, total: Long) {
        for (listener in this@DownloadInfo.listeners) {
            listener.onProgress(this@DownloadInfo.statusCode, downloadedPosition, total)
        }
    }
}
