/*
 * Tells a page whether a given protocol and path can be handled in this web view, replying with a
 * supported flag.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.SchemeRouter
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.mtscript.ThirdPartyScript
import com.renvozo.webview.utils.UnProguard

class SupportProtocol(activity: Activity?, view: CommonWebView?, uri: Uri?) :
    ProtocolScript(activity, view, uri) {

    override fun execute(): Boolean {
        requestParams1(SupportRequestHandler())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    inner class SupportRequestHandler : JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(data: RequestParams) {
            data as RequestParams

            // No reply is sent if the web view or activity is gone.
            val commonWebView = webView ?: return
            val activity = activity ?: return
            val uri = Uri.Builder().scheme(data.protocol).authority(data.pathname).build()
            // Three sources are tried in order: SchemeRouter, then the third-party scripts, then
            // the web view listener. Later ones are skipped once one says yes, and a missing
            // listener counts as unsupported.
            var supported = SchemeRouter.findHandler(activity, commonWebView, uri) != null
            if (!supported) {
                supported =
                    ThirdPartyScript.getThirdScripts().any { it.isMyScript(commonWebView, uri) }
            }
            if (!supported) {
                val mtWebViewListener = commonWebView.commonWebViewListener
                supported = mtWebViewListener?.isScriptSupport(commonWebView, uri) == true
            }

            val response = getHandlerCode().let {
                JsCallback(it, ResponseMeta(data, 0, 24, ""), mapOf("supported" to supported))
            }
            evaluateJavascript(response)
        }
    }

    class RequestParams : UnProguard {
        @SerializedName("protocol")
        var protocol = ""

        @SerializedName("pathname")
        var pathname = ""
    }
}
