/*
 * Answers a page request for information about a local video. In basic mode it replies at once
 * with "Disagree Privacy Policy". Otherwise it parses the parameters into RequestParams, and the
 * callback does its work in a coroutine on the IO dispatcher inside the web view's viewScope. A
 * missing file gets a 404 "not found" reply. Otherwise videoScriptListener.getVideoInfo is asked,
 * and a non-null result is sent as the payload with code 0. A null result gets 500 "failed".
 * execute returns true on both paths.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UnProguard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoInfoProtocol(activity: Activity, webView: CommonWebView?, uri: Uri) : ProtocolScript(
    activity, webView, uri
) {
    override fun execute(): Boolean {
        if (CommonWebView.isBasicMode()) {
            val response = ResponseMeta(null, 401001, 28, "Disagree Privacy Policy")
            evaluateJavascript(JsCallback(handlerCode, response))
            return true
        }
        requestParams1(VideoInfoRequestCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    private inner class VideoInfoRequestCallback : JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(model: RequestParams) {
            // If the web view is already gone, the page gets no reply.
            val webView = webView ?: return
            webView.viewScope.launch(Dispatchers.IO) {
                // File existence is checked first, so a missing file gets a 404 reply and never
                // reaches getVideoInfo.
                if (!Logger.isFileExist(webView.context, model.src)) {
                    val errorMeta = ResponseMeta(model, 404, 24, "not found")
                    evaluateJavascript(JsCallback(handlerCode, errorMeta))
                    return@launch
                }
                // The try covers the getVideoInfo call and the replies after it. Any Exception
                // thrown there becomes a 500 reply carrying e.toString() as its message.
                try {
                    val parser = videoScriptListener
                    val videoInfo = parser.getVideoInfo(webView, model.src)
                    if (videoInfo != null) {
                        val resultMeta = ResponseMeta(model, 0, 27, null)
                        evaluateJavascript(JsCallback(handlerCode, resultMeta, videoInfo))
                    } else {
                        val errorMeta = ResponseMeta(model, 500, 24, "failed")
                        evaluateJavascript(JsCallback(handlerCode, errorMeta))
                    }
                } catch (e: Exception) {
                    val errorMeta = ResponseMeta(model, 500, 24, e.toString())
                    evaluateJavascript(JsCallback(handlerCode, errorMeta))
                }
            }
        }
    }

    /**
     * Parsed from the page's JSON. src is checked with isFileExist and then passed to getVideoInfo
     * as is.
     */
    class RequestParams : UnProguard {
        @SerializedName("src")
        var src: String = ""
    }
}
