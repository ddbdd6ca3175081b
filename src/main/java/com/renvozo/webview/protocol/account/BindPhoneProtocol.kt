/*
 * Handles a web page's request to bind a phone number by passing it to the app's registered
 * account login actions and sending the outcome back to the page under the request's handlerCode.
 * execute first rejects the call in basic mode, then rejects it when no login actions are
 * registered; each case gets its own fixed ResponseMeta. Support version 0 calls bindPhoneNumber
 * at once with only the activity. Any other version first reads the protocol parameters through
 * requestParams1 and passes them as a string to the overload that takes a value.
 */
package com.renvozo.webview.protocol.account

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.login.MTAccountLoginManager
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard

// com.renvozo.webview.protocol.account.BindPhoneProtocol
/**
 * 解析协议绑定手机号
 */
class BindPhoneProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    uri: Uri?
) : ProtocolScript(activity, webView, uri) {

    override fun execute(): Boolean {
        // In basic mode the page gets code 401001, and the account layer is never contacted.
        if (CommonWebView.isBasicMode()) {
            evaluateJavascript(
                JsCallback(
                    handlerCode,
                    ResponseMeta(
                        null,
                        401001,
                        28,
                        "Disagree Privacy Policy"
                    )
                )
            )
            return true
        }
        // Without an activity the request ends with no reply to the page.
        val activity = activity ?: return true
        val loginListener = MTAccountLoginManager.loginActions
        if (loginListener == null) {
            evaluateJavascript(
                JsCallback(
                    handlerCode,
                    ResponseMeta(
                        null,
                        403,
                        28,
                        "Scheme Not Support"
                    )
                )
            )
            return true
        }
        val version = MTAccountLoginManager.getSupportVersion()
        if (version == 0) {
            loginListener.bindPhoneNumber(activity,
                object : MTAccountLoginManager.LoginResultCallback {
                    override fun onResult(code: Int, message: String, params: Any?) {
                        // The callback's code and message are forwarded unchanged. A null params
                        // becomes an empty map, so JsCallback never gets a null payload.
                        evaluateJavascript(
                            JsCallback(
                                handlerCode,
                                ResponseMeta(null, code, 28, message),
                                params ?: mapOf<String, Any>()
                            )
                        )
                    }
                })
        } else {
            // Non-zero versions need the page's parameters, so binding waits until requestParams1
            // hands them to BindPhoneCallback.
            requestParams1(BindPhoneCallback(loginListener, activity))
        }
        return true
    }

    override fun isNeedProcessInterval(): Boolean = true

    /**
     * 解析到协议参数之后的回调
     */
    inner class BindPhoneCallback(
        private val loginActions: MTAccountLoginManager.AccountLoginActions,
        private val activity: Activity
    ) : JsonParamCallback<Data>(Data::class.java) {

        /**
         * The raw parameter string goes to bindPhoneNumber as is. Data declares no fields, so
         * nothing is read from the parsed model.
         */
        override fun notify(value: String) {
            loginActions.bindPhoneNumber(activity, value,
                object : MTAccountLoginManager.LoginResultCallback {
                    override fun onResult(code: Int, message: String, params: Any?) {
                        evaluateJavascript(
                            JsCallback(
                                handlerCode,
                                ResponseMeta(null, code, 28, message),
                                params ?: mapOf<String, Any>()
                            )
                        )
                    }
                })
        }

        // 参数由 notify 直接处理
        override fun onReceiveValue(model: Data) {
        }
    }

    class Data : UnProguard
}
