/*
 * Lets a page take over the web view's back and close actions. execute parses the proxyBack and
 * proxyClose flags into Navigation and passes each one to the matching web view setter. It then
 * echoes the parsed params through handlerCode. A missing key stays false, so a request that
 * leaves one out turns that proxy off.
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
class NavigatorProxyProtocol(
        activity: Activity?, webView: CommonWebView?,
        uri: Uri?
) : ProtocolScript(activity, webView, uri) {

    /**
     * execute web's request
     * @return true if the protocol has executed success, else false
     */
    override fun execute(): Boolean {
        requestParams(object : ProtocolScript.JsonParamCallback<Navigation>(Navigation::class.java) {
            override fun onReceiveValue(navigation: Navigation) {
                // If the web view is gone, no flag is changed and the page gets no reply.
                val webView = webView ?: return
                webView.setNavigatorBack(navigation.navigatorBack)
                webView.setNavigatorClose(navigation.navigatorClose)
                evaluateJavascript(JsCallback(handlerCode, ResponseMeta(navigation)))
            }
        })
        return true
    }

    override fun isNeedProcessInterval(): Boolean = false

    internal class Navigation : UnProguard {
        /**
         * The JSON keys differ from the property names, so only proxyBack and proxyClose are read
         * from the page.
         */
        @SerializedName("proxyBack")
        var navigatorBack: Boolean = false

        @SerializedName("proxyClose")
        var navigatorClose: Boolean = false
    }
}
