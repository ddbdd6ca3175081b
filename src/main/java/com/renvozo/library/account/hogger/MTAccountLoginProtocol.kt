/*
 * Handles the page's loginMeituAccount request by passing the string received in notify, together
 * with the current activity, to the listener's startLogin. The listener's result is turned into a
 * JsCallback for handlerCode and delivered to the page through evaluateJavascript, and execute
 * itself returns true in every case.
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

class MTAccountLoginProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    protocol: Uri,
    val mtAccountLoginListener: DefaultMTAccountLoginListener
) : ProtocolScript(activity, commonWebView, protocol) {

    override fun execute(): Boolean {
        requestParams1(object : JsonParamCallback<Data>(Data::class.java) {
            override fun onReceiveValue(model: Data) {}
            override fun notify(value: String) {
                // If the activity is gone by the time notify runs, the request is dropped:
                // startLogin is not called and the page gets no callback.
                val activity = activity ?: return
                mtAccountLoginListener.startLogin(activity, value, object :
                    MTAccountLoginManager.LoginResultCallback {
                    override fun onResult(code: Int, message: String, response: Any) {
                        // Unlike the other account protocols, the response meta carries the
                        // request string value as its first argument instead of null.
                        evaluateJavascript(
                            JsCallback(handlerCode,
                                ResponseMeta(value, code, 24, message),
                                response ?: emptyMap<Any, Any>())
                        )
                    }
                })
            }
        })
        return true
    }

    public override fun isNeedProcessInterval(): Boolean {
        return true
    }

    /**
     * JSON数据模型
     */
    class Data : UnProguard

    companion object {
        const val PROTOCOL = "loginMeituAccount"
    }
}
