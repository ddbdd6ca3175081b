/*
 * Handles a page command that switches the web view's evaluate-JavaScript flag. execute hands a
 * JavascriptEnableReceiver to requestParams1 and returns true. When the receiver gets the parsed
 * Data, it applies the flag to the web view and then posts defaultCmdJsPost back to the page.
 */
package com.renvozo.webview.mtscript

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.utils.UnProguard

class MTCommandSetEvaluateJavascriptEnable(
    activity: Activity,
    webView: CommonWebView,
    uri: Uri
) : ProtocolScript(activity, webView, uri) {

    override fun execute(): Boolean {
        requestParams1(JavascriptEnableReceiver())
        return true
    }

    override fun isNeedProcessInterval(): Boolean = false

    /**
     * Maps the JSON key "value" to the flag; a missing key leaves the default false.
     */
    data class Data(
        @SerializedName("value")
        val evaluateJavascriptEnable: Boolean = false
    ) : UnProguard

    internal inner class JavascriptEnableReceiver :
        JsonParamCallback<Data>(Data::class.java) {

        override fun onReceiveValue(model: Data) {
            val script = this@MTCommandSetEvaluateJavascriptEnable
            // Without a web view, neither the flag change nor the reply to the page happens.
            val webview = script.webView ?: return
            webview.setEvaluateJavascriptEnable(model.evaluateJavascriptEnable)
            script.evaluateJavascript(script.defaultCmdJsPost)
        }
    }
}
