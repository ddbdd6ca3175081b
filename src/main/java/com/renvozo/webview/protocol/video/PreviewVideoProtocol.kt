/*
 * Answers a web page's request to preview a local video. It checks that the src file exists and
 * returns a custom-scheme URL carrying the path, or sends a 404 reply when it does not.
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

class PreviewVideoProtocol(activity: Activity, webView: CommonWebView, uri: Uri) :
    ProtocolScript(activity, webView, uri) {

    override fun execute(): Boolean {
        requestParams1(PreviewRequestCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    class RequestParams : UnProguard {
        @SerializedName("src")
        var src = ""
    }

    inner class PreviewRequestCallback : JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(params: RequestParams) {
            // If the web view is gone, the request ends with no reply to the page.
            val wv = this@PreviewVideoProtocol.webView ?: return
            // An empty src skips the existence check and is also answered with 404.
            if (params.src.isEmpty() || !Logger.fileExists(wv.context, params.src)) {
                evaluateJavascript(
                    JsCallback(
                        getHandlerCode(),
                        ResponseMeta(
                            params,
                            404,
                            24,
                            "file not found."
                        )
                    )
                )
                return
            }
            val url = Uri.Builder()
                .scheme("mt-hogger-preview")
                .authority("video")
                .appendQueryParameter("file", params.src)
                .build()
                .toString()
            evaluateJavascript(
                JsCallback(
                    getHandlerCode(),
                    ResponseMeta(params, 0, 24, ""),
                    mapOf("path" to url)
                )
            )
        }
    }
}
