/*
 * Serves a page request to fetch a file. Network URLs go to MTWebViewDownloadManager on the IO
 * dispatcher, and this protocol acts as its DownloadListener: it throttles progress reports and
 * ends through onFinish or onError. Both of those remove the AttachStateListener, which cancels
 * the task if the view detaches first. Other sources are treated as base64 data URLs and are
 * decoded straight to a temp file. Every callback reads model, so model must be set before any of
 * them runs.
 */
package com.renvozo.webview.protocol.download

import android.app.Activity
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.MediaFileStore
import com.renvozo.webview.download.DownloadListener
import com.renvozo.webview.download.MTWebViewDownloadManager
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.HashUtils
import com.renvozo.webview.utils.UnProguard
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Downloads a file from a network URL, or saves the content of a base64 data URL to a file.
 */
class DownloadProtocol(activity: Activity, webView: CommonWebView, uri: Uri) :
    ProtocolScript(activity, webView, uri), DownloadListener {
    override fun execute(): Boolean {
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        // Parameter parsing starts here. DownloadCallback then assigns model and chooses the
        // network path or the data-URL path.
        requestParams(DownloadCallback())
        return false
    }

    inner class DownloadCallback : JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(model: RequestParams) {
            this@DownloadProtocol.model = model
            if (URLUtil.isNetworkUrl(model.src)) {
                val webView = webView ?: return
                // The listener is registered before the download starts, so a detach during the
                // transfer cancels the task by its src.
                attachStateListener = AttachStateListener(this@DownloadProtocol).also {
                    webView.addOnAttachStateChangeListener(it)
                }
                webView.viewScope.launch(Dispatchers.IO) {
                    MTWebViewDownloadManager.startDownload(
                        this@DownloadProtocol.model.src,
                        this@DownloadProtocol.model.contentType,
                        this@DownloadProtocol.model.persisted,
                        this@DownloadProtocol.model.timeout,
                        this@DownloadProtocol.model.useCached,
                        this@DownloadProtocol
                    )
                }
            } else {
                val webView = webView ?: return
                val srcValue = model.src
                // The source needs both a semicolon and a comma. If either is missing, the request
                // ends with code 500.
                val indexSemicolon = srcValue.indexOf(";")
                if (indexSemicolon == -1) {
                    evaluateJavascript(
                        JsCallback(
                            handlerCode,
                            ResponseMeta(model, 500, message = "invalid parameter")
                        )
                    )
                    return
                }
                // "data:<mimeType>;base64,<data>"
                val mimeType = srcValue.substring(5, indexSemicolon)
                val indexComma = srcValue.indexOf(",")
                if (indexComma == -1) {
                    evaluateJavascript(
                        JsCallback(
                            handlerCode,
                            ResponseMeta(model, 500, message = "invalid parameter")
                        )
                    )
                    return
                }
                webView.viewScope.launch(Dispatchers.IO) {
                    try {
                        // The file name comes from a hash of the whole src, so the same data URL
                        // always maps to the same path. The persisted flag is passed on unchanged.
                        val outputFilePath = MediaFileStore.getTempFile(
                            HashUtils.generate(this@DownloadProtocol.model.src),
                            this@DownloadProtocol.model.persisted
                        )
                        // For image/png, MimeTypeMap gives png, so the file ends in .png. An
                        // unknown type adds no extension.
                        val outputFile = outputFilePath +
                                MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType).let {
                                    if (it.isNullOrEmpty()) ""
                                    else ".$it"
                                }
                        // Everything after the first comma is the payload. A payload that is not
                        // valid base64 throws into the catch below.
                        val data = srcValue.substring(indexComma + 1).toByteArray()
                        val decoder = Base64.decode(data, Base64.NO_WRAP)
                        val out = FileOutputStream(outputFile)
                        out.use { it.write(decoder) }
                        // A data URL finishes in one step, so a single callback reports 100
                        // percent and statusCode 200. Its received and expected sizes both equal
                        // the decoded length.
                        evaluateJavascript(
                            JsCallback(
                                handlerCode,
                                ResponseMeta(this@DownloadProtocol.model),
                                hashMapOf(
                                    "progress" to 100,
                                    "totalBytesReceived" to decoder.size,
                                    "totalBytesExpectedToReceive" to decoder.size,
                                    "statusCode" to 200,
                                    "tempFilePath" to outputFile
                                )
                            )
                        )
                    } catch (e: Exception) {
                        // Decode and write failures are reported as code 500 with the exception
                        // text.
                        evaluateJavascript(
                            JsCallback(
                                handlerCode,
                                ResponseMeta(this@DownloadProtocol.model, 500, message = e.toString())
                            )
                        )
                    }
                }
            }
        }

    }

    /**
     * Assigned by DownloadCallback before any download starts. It is read by the listener
     * callbacks and by AttachStateListener.
     */
    lateinit var model: RequestParams

    @Volatile
    private var attachStateListener: AttachStateListener? = null

    private fun removeAttachStateListener() {
        // The field is cleared first, so a second call returns here without removing the listener
        // twice.
        val listener = attachStateListener ?: return
        attachStateListener = null
        val view = webView ?: return
        // Posting runs the removal on the view's thread, whatever thread the download callback
        // runs on.
        view.post { view.removeOnAttachStateChangeListener(listener) }
    }

    /**
     * The last time to callback for progress.
     */
    private var lastProgressTime: Long = 0
    override fun onProgress(
        statusCode: Int,
        totalBytesReceived: Long,
        totalBytesExpectedToReceive: Long
    ) {
        // lastProgressTime starts at 0, so the first update passes. Each later update needs more
        // than model.timeInterval ms since the last one, and that interval defaults to 1000.
        val now = System.currentTimeMillis()
        val timeInterval = now - lastProgressTime
        // No update is sent at completion, which is left to onFinish. None is sent while the
        // expected size is 0 or unknown, which also avoids dividing by zero below.
        if (timeInterval > model.timeInterval
            && totalBytesReceived != totalBytesExpectedToReceive
            && totalBytesExpectedToReceive > 0
        ) {
            // Progress is an integer percent: 512 of 2048 bytes gives 25.
            evaluateJavascript(
                JsCallback(
                    handlerCode,
                    ResponseMeta(model, 0),
                    hashMapOf(
                        "progress" to totalBytesReceived * 100 / totalBytesExpectedToReceive,
                        "totalBytesReceived" to totalBytesReceived,
                        "totalBytesExpectedToReceive" to totalBytesExpectedToReceive,
                        "statusCode" to statusCode
                    )
                )
            )
            // The time is taken after sending, so the interval counts from the end of the previous
            // update.
            lastProgressTime = System.currentTimeMillis()
        }
    }

    override fun onFinish(code: Int, statusCode: Int, totalBytesReceived: Long, totalBytesExpectedToReceive: Long, message: String?) {
        removeAttachStateListener()
        // coerceAtLeast(1) avoids dividing by zero: 0 bytes received out of 0 expected reports 0
        // percent.
        evaluateJavascript(
            JsCallback(
                handlerCode,
                ResponseMeta(
                    model,
                    code,
                    message = message
                ),
                hashMapOf(
                    "progress" to totalBytesReceived * 100 / totalBytesExpectedToReceive.coerceAtLeast(1),
                    "totalBytesReceived" to totalBytesReceived,
                    "totalBytesExpectedToReceive" to totalBytesExpectedToReceive,
                    "statusCode" to statusCode
                )
            )
        )
    }

    override fun onError(
        totalBytesReceived: Long,
        statusCode: Int,
        path: String?,
        totalBytesExpectedToReceive: Long
    ) {
        // Reports code 0, as a progress update does, and also passes on the path given by the
        // download manager.
        removeAttachStateListener()
        evaluateJavascript(
            JsCallback(
                handlerCode,
                ResponseMeta(model, 0),
                hashMapOf(
                    "progress" to totalBytesReceived * 100 / totalBytesExpectedToReceive.coerceAtLeast(1),
                    "totalBytesReceived" to totalBytesReceived,
                    "totalBytesExpectedToReceive" to totalBytesExpectedToReceive,
                    "statusCode" to statusCode,
                    "tempFilePath" to path
                )
            )
        )
    }

    /**
     * Page parameters parsed from JSON. A missing key keeps its default, such as a 60000 ms
     * timeout or a 1000 ms progress interval.
     */
    class RequestParams : UnProguard {
        @SerializedName("contentType")
        var contentType: String? = null

        @SerializedName("persisted")
        var persisted: Boolean = false

        @SerializedName("src")
        var src: String = ""

        @SerializedName("timeout")
        var timeout: Long = 60000L

        @SerializedName("timeInterval")
        var timeInterval: Int = 1000

        @SerializedName("useCached")
        var useCached: Boolean = true
    }
}
