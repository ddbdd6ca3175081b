/*
 * Handles the page's bindPhoneNumber request. execute registers a parameter callback through
 * requestParams1, and that callback's notify passes the string it receives, along with the
 * activity, to the listener's bindPhoneNumber. When the listener reports back, onResult wraps the
 * code, message and response in a JsCallback keyed by handlerCode and sends it to the page with
 * evaluateJavascript.
 */
package com.renvozo.library.account.hogger

import android.app.Activity
import android.net.Uri
import com.renvozo.library.account.open.DefaultMTAccountLoginListener
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.login.MTAccountLoginManager
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard

/**
 * JS 调用的bindPhoneNumber协议
 */
class BindPhoneProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    protocol: Uri,
    val mtAccountLoginListener: DefaultMTAccountLoginListener
) : ProtocolScript(activity, commonWebView, protocol) {

    public override fun isNeedProcessInterval(): Boolean {
        return true
    }

    override fun execute(): Boolean {
        // execute returns true whatever happens to the request; the page hears back only if the
        // listener calls onResult.
        requestParams1(object : JsonParamCallback<Data?>(Data::class.java) {
            // Nothing is done with the parsed Data; the raw string given to notify is what reaches
            // the listener.
            override fun onReceiveValue(model: Data?) {}
            override fun notify(value: String) {
                mtAccountLoginListener.bindPhoneNumber(activity, value,
                    object : MTAccountLoginManager.LoginResultCallback {
                        override fun onResult(code: Int, message: String, response: Any) {
                            evaluateJavascript(
                                JsCallback(handlerCode,
                                    ResponseMeta(null, code, 28, message),
                                    response ?: emptyMap<Any?, Any?>())
                            )
                        }
                    })
            }
        })
        return true
    }

    /**
     * JSON数据模型
     */
    class Data : UnProguard

    companion object {
        const val PROTOCOL = "bindPhoneNumber"
    }
}
