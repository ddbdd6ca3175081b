/*
 * Handles a page request to cancel a download. It parses the JSON parameters and asks
 * MTWebViewDownloadManager to cancel the task keyed by the given id. The page's handler then gets
 * either a success response or a 404 response.
 */
package com.renvozo.webview.protocol.download

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.download.MTWebViewDownloadManager
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard

/**
 * Abort a download task.
 */
class AbortDownloadProtocol(activity: Activity, webView: CommonWebView, uri: Uri) :
    ProtocolScript(activity, webView, uri) {
    override fun execute(): Boolean {
        // The answer to the page is sent later, from AbortDownloadCallback, once the parameters
        // are parsed.
        requestParams(AbortDownloadCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean = false

    inner class AbortDownloadCallback : JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(model: RequestParams) {
            // The JSON key id is mapped onto src, the key DownloadProtocol uses to start a task. A
            // false result means no task matched, and it is reported with code 404.
            if (MTWebViewDownloadManager.cancel(model.src, true)) {
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(params = model, message = "success")
                    )
                )
            } else {
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(params = model, code = 404, message = "未找到下载任务")
                    )
                )
            }
        }

    }

    class RequestParams : UnProguard {
        @SerializedName("id")
        var src: String = ""
    }
}
