/*
 * Handles a web page's request to save a live photo. execute parses the page's JSON into
 * RequestParams and keeps it in requestParams. It then answers 422 when src is empty, or clears
 * the cache through appCommandScriptListener and answers 403. As a DownloadListener, onFinish
 * reports back to the page with the stored params, while onError passes the path and coverFrame to
 * appCommandScriptListener.fetchResponse on an IO coroutine and sends that response back. onError
 * reads requestParams with !!, so execute's callback must run first.
 */
package com.renvozo.webview.protocol.media

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.download.DownloadListener
import com.renvozo.webview.download.MTWebViewDownloadManager
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveLivePhotoProtocol(activity: Activity?, webView: CommonWebView?, uri: Uri?) :
    ProtocolScript(activity, webView, uri), DownloadListener {

    /**
     * Set only in execute's callback and read by the listener callbacks; it stays null until the
     * page's parameters have been parsed.
     */
    var requestParams: RequestParams? = null

    /**
     * Progress is ignored, so the page hears only from onFinish or onError.
     */
    override fun onProgress(downloadTaskId: Int, totalBytesRead: Long, totalBytesExpected: Long) = Unit

    override fun onFinish(
        taskId: Int,
        status: Int,
        totalSize: Long,
        bytesWritten: Long,
        message: String?
    ) {
        evaluateJavascript(
            ResponseMeta(
                requestParams,
                taskId,
                message
            )
        )
    }

    override fun onError(
        taskId: Long,
        status: Int,
        path: String?,
        errorCode: Long
    ) {
        // This throws if execute's callback has not yet stored requestParams.
        saveLivePhoto(requestParams!!, path)
    }

    private fun saveLivePhoto(model: RequestParams, filePath: String?) {
        // If the web view is gone, nothing runs and the page gets no reply.
        val webView = webView ?: return
        val application = webView.context.applicationContext
        // fetchResponse runs on the IO dispatcher inside the view's own scope, which keeps its
        // work off the main thread.
        webView.viewScope.launch(Dispatchers.IO) {
            val response = appCommandScriptListener.fetchResponse(application!!, filePath, model.coverFrame)
            response.params = model
            // The flag is true only for code 0; for example, code 0 gives true and code 422 gives
            // false.
            evaluateJavascript(response, hashMapOf<String, Any>("success" to (response.code == 0)))
        }
    }

    override fun execute(): Boolean {
        requestParams1(object : JsonParamCallback<RequestParams>(RequestParams::class.java) {
            override fun onReceiveValue(model: RequestParams) {
                val view = webView ?: return
                requestParams = model

                // The default src is an empty string, so a request without src is answered with
                // 422 and returns before any cache work.
                if (model.src.isEmpty()) {
                    evaluateJavascript(ResponseMeta(model, 422, "Invalid Parameter Value."))
                    return
                }

                appCommandScriptListener.clearCache(view.context)
                evaluateJavascript(ResponseMeta(model, 403, "Not support live photo."))
            }
        })

        return true
    }

    override fun isNeedProcessInterval(): Boolean = false

    private suspend fun startLivePhotoDownload(model: RequestParams) {
        MTWebViewDownloadManager.startDownload(
            model.src,
            "video/mp4",
            false,
            3600000L,
            true,
            this
        )
    }

    /**
     * Filled from the page's JSON. A missing src stays empty and a missing coverFrame stays 0,
     * which is then passed to fetchResponse.
     */
    class RequestParams : UnProguard {
        var src: String = ""
        var coverFrame = 0
    }

}
