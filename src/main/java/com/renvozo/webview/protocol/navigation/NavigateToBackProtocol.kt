/*
 * Moves the web view back through its history when a page asks. execute parses delta, which
 * defaults to 1, and negates it to step back. When the history is too short, it falls back to the
 * first entry. Each parsed request is echoed through handlerCode, and execute also sends an empty
 * ResponseMeta before it returns true.
 */
package com.renvozo.webview.protocol.navigation

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard

/**
 * @param activity 宿主 activity
 * @param webView 宿主 webView
 * @param uri 调用 URI
 */
class NavigateToBackProtocol(
        activity: Activity?, webView: CommonWebView?,
        uri: Uri?
) : ProtocolScript(activity, webView, uri) {

    /**
     * execute web's request
     * @return true if the protocol has executed success, else false
     */
    override fun execute(): Boolean {
        requestParams1(object : ProtocolScript.JsonParamCallback<RequestParams>(RequestParams::class.java) {
            override fun onReceiveValue(model: RequestParams) {
                val webView = webView ?: return
                // Example: delta 2 at index 3 goes back to index 1, while delta 5 at index 3 fails
                // this check and takes the branch below.
                if (webView.canGoBackOrForward(-model.delta)) {
                    webView.goBackOrForward(-model.delta)
                } else {
                    val currentIndex = webView.copyBackForwardList().currentIndex
                    // At index 0 there is nothing earlier, so the view stays put but the page
                    // still gets its reply.
                    if (currentIndex > 0) {
                        webView.goBackOrForward(-currentIndex)
                    }
                }
                evaluateJavascript(JsCallback(handlerCode, ResponseMeta(model)))
            }
        })
        // This reply is sent whether or not the parameter callback has run.
        evaluateJavascript(JsCallback(handlerCode, ResponseMeta()))
        return true
    }

    override fun isNeedProcessInterval(): Boolean = false

    internal class RequestParams : UnProguard {
        /**
         * A positive value means steps back, because the value is negated before use.
         */
        @SerializedName(value = "delta")
        var delta = 1
    }
}
