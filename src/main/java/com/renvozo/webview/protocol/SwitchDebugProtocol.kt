/*
 * Turns debug mode on or off from a page's enableDebug flag and reports the resulting log state
 * back.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard
import java.util.HashMap

class SwitchDebugProtocol(activity: Activity?, view: CommonWebView?, uri: Uri?) :
    ProtocolScript(activity, view, uri) {

    override fun execute(): Boolean {
        requestParams1(SwitchDebugRequestHandler())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    inner class SwitchDebugRequestHandler : JsonParamCallback<SwitchDebugData>(SwitchDebugData::class.java) {
        override fun onReceiveValue(data: SwitchDebugData) {
            data as SwitchDebugData

            val commonWebView = webView ?: return
            val commandScriptListener = commonWebView.mtCommandScriptListener
            // One flag drives three switches: the command script listener when one is set, WebView
            // content debugging, which is process-wide, and CommonWebView's log writing.
            commandScriptListener?.enableDebug(data.enableDebug)
            WebView.setWebContentsDebuggingEnabled(data.enableDebug)
            CommonWebView.setWriteLog(data.enableDebug)
            // The reply reads isWriteLog back rather than echoing the request.
            val result = hashMapOf<String, Any?>(
                "enableDebug" to CommonWebView.isWriteLog()
            )
            evaluateJavascript(getHandlerCode().let {
                JsCallback(it, ResponseMeta(data, 0, 27, null), result)
            })
        }
    }

    class SwitchDebugData : UnProguard {
        /**
         * A missing enableDebug stays false, so a request without it switches debugging off.
         */
        @SerializedName("enableDebug")
        var enableDebug: Boolean = false
    }
}
