/*
 * Parses an observeId from the page and, while a WebView is attached, replies with a ResponseMeta
 * carrying the parsed model, code 403 and an empty message.
 */
package com.renvozo.webview.protocol.aigc

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard

class ObserveAIGCTaskProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    uri: Uri?
) : ProtocolScript(activity, webView, uri) {

    override fun execute(): Boolean {
        requestParams1(ObserveTaskCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean = false

    inner class ObserveTaskCallback : JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(model: RequestParams) {
            // A null WebView ends the request without any reply.
            if (webView == null) return
            evaluateJavascript(
                ResponseMeta(
                    model,
                    403,
                    24,
                    ""
                )
            )
        }
    }

    class RequestParams : UnProguard {
        /**
         * observeId stays an empty string when the page omits it.
         */
        @SerializedName("observeId")
        var observeId: String = ""
    }
}
