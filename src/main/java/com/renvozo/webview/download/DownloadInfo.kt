package com.renvozo.webview.download

import http.body.u
import oc.j_2
import rc.k_2
import java.util.concurrent.TimeUnit

internal class DownloadInfo(isImage: Boolean, url: String, supportsRange: Boolean,
        filePath: String?, timeout: Long) {
    val isImage = isImage
    val url = url
    val supportsRange = supportsRange
    var filePath = filePath
    val listeners = ArrayList<DownloadListener>()
    var call: k_2? = null

    var statusCode = -1
    var canceled = false
    var finished = false

    val httpClient = run {
        val builder = u.a_2()
                .c(15 * 1000L, TimeUnit.MILLISECONDS)
                .g(15 * 1000L, TimeUnit.MILLISECONDS)
                .f(15 * 1000L, TimeUnit.MILLISECONDS)
        builder.x = j_2.b(timeout, TimeUnit.MILLISECONDS)
        u(builder)
    }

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
