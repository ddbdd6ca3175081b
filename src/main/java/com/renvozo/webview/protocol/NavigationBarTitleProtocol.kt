/*
 * Passes a title sent by the page to the web view's mtCommandScriptListener through
 * onReceivedTitle, then answers with code 0. execute only requests the JSON parameters, and the
 * callback does the work.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard

class NavigationBarTitleProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    protocolUri: Uri?
) : ProtocolScript(activity, webView, protocolUri) {

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        requestParams(
            NavigationBarTitleCallback(
                this
            )
        )
        return true
    }

    internal inner class NavigationBarTitleCallback(private val protocol: NavigationBarTitleProtocol) :
        JsonParamCallback<NavigationBarTitleData>(NavigationBarTitleData::class.java) {
        override fun onReceiveValue(unProguard: NavigationBarTitleData) {
            val data = unProguard as NavigationBarTitleData
            // Without a web view no response is sent at all.
            val commonWebView = protocol.webView ?: return
            // A missing listener skips the title update, but the page still gets code 0.
            commonWebView.mtCommandScriptListener?.onReceivedTitle(commonWebView, data.title)
            protocol.evaluateJavascript(
                JsCallback(
                    protocol.handlerCode,
                    ResponseMeta(
                        data,
                        0
                    )
                )
            )
        }
    }

    class NavigationBarTitleData : UnProguard {
        /**
         * Title text from the page; its initial value is empty.
         */
        @SerializedName("title")
        var title: String = ""
    }
}
