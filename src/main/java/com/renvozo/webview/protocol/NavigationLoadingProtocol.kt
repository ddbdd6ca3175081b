/*
 * Shows or hides the navigation bar loading indicator through the web view's command listener,
 * chosen by the protocol URI's host. It then always sends the page a default success reply, even
 * when no listener is set.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript

class NavigationLoadingProtocol(activity: Activity, val commonWebView: CommonWebView, protocol: Uri) : ProtocolScript(activity, commonWebView,
    protocol) {
    override fun execute(): Boolean {
        val sub = protocolUri.host
        val commandScriptListener = commonWebView.mtCommandScriptListener
        if ("showLoading" == sub) {
            commandScriptListener?.showNavigationBarLoading()
        } else {
            commandScriptListener?.hideNavigationBarLoading()
        }
        evaluateJavascript(JsCallback(handlerCode, ResponseMeta()))
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false //取消间隔检测
    }
}
