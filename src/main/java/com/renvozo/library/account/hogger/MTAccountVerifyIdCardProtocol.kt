/*
 * Handles the page's verifyIdCard request. The string given to notify is passed, with the
 * activity, to the listener's verifyIdCard. The listener's result is then wrapped in a JsCallback
 * for handlerCode and sent to the page through evaluateJavascript.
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

class MTAccountVerifyIdCardProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    protocol: Uri,
    val mtAccountLoginListener: DefaultMTAccountLoginListener
) : ProtocolScript(activity, commonWebView, protocol) {

    /**
     * Returns true, matching the login and bind-phone protocols.
     */
    public override fun isNeedProcessInterval(): Boolean {
        return true
    }

    override fun execute(): Boolean {
        // execute returns true regardless of the outcome; the page only gets an answer if the
        // listener invokes onResult.
        requestParams1(object : JsonParamCallback<Data?>(Data::class.java) {
            // The parsed Data model is ignored; only the raw string in notify is used.
            override fun onReceiveValue(model: Data?) {}
            override fun notify(value: String) {
                mtAccountLoginListener.verifyIdCard(activity, value,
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
        const val PROTOCOL = "verifyIdCard"
    }
}
