/*
 * Reads the page's parameters as an ObserveAIGCTaskProtocol.RequestParams and replies with a
 * ResponseMeta carrying the parsed model, code 403 and an empty message. No task is observed here.
 */
package com.renvozo.webview.protocol.aigc

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.ResponseMeta

class AigcObserveProtocol(activity: Activity?, webView: CommonWebView?, uri: Uri?) :
    ProtocolScript(activity, webView, uri) {

    override fun execute(): Boolean {
        requestParams1(AigcObserveCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean = false

    inner class AigcObserveCallback : JsonParamCallback<ObserveAIGCTaskProtocol.RequestParams>(ObserveAIGCTaskProtocol.RequestParams::class.java) {
        override fun onReceiveValue(model: ObserveAIGCTaskProtocol.RequestParams) {
            // evaluateJavascript gets the bare ResponseMeta, not a JsCallback wrapper.
            evaluateJavascript(ResponseMeta(model, 403, 24, ""))
        }
    }
}
