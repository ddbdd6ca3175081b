/*
 * Starts account login for a web page. After the basic-mode check, execute asks requestParams1 for
 * the protocol parameters, and MTAccountLoginCallback.notify does the rest. notify passes the raw
 * parameter string to startLogin, along with an ApiServiceProvider built from this protocol and
 * the same string. When no login actions are registered, it records a tracking event and replies
 * to the page directly instead.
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
import login.ApiServiceProvider

// com.renvozo.webview.protocol.account.MTAccountLoginProtocol
/**
 * 解析账号登录协议
 */
class MTAccountLoginProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    uri: Uri?
) : ProtocolScript(activity, webView, uri) {

    override fun execute(): Boolean {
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
        requestParams1(MTAccountLoginCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean = true

    /**
     * 解析到协议参数之后的回调
     */
    inner class MTAccountLoginCallback : JsonParamCallback<Data>(Data::class.java) {

        override fun notify(value: String) {
            // With no activity, notify returns without replying to the page.
            val activity1 = activity ?: return
            val loginListener = MTAccountLoginManager.loginActions
            if (loginListener == null) {
                // Tracking is best effort: any exception thrown while reading the URL or sending
                // the event is swallowed, so the error reply below is still sent.
                try {
                    val webView = webView
                    // A null WebView or URL is reported as an empty current_url.
                    val url = webView?.url ?: ""
                    val params = HashMap<String, String>()
                    params["current_url"] = url
                    eventListener.trackEvent(
                        0,
                        0,
                        "WEB_VIEW_MTACCOUNT_NOT_INITIALIZED",
                        params
                    )
                } catch (ignored: Exception) {
                }
                // This reply echoes the raw parameter string as the ResponseMeta's first argument
                // and uses 24 where BindPhoneProtocol uses 28.
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(
                            value,
                            403,
                            24, "Scheme Not Support"
                        )
                    )
                )
                return
            }
            loginListener.startLogin(activity1, value, ApiServiceProvider(
                this@MTAccountLoginProtocol, value))
        }

        // 参数由 notify 直接处理
        override fun onReceiveValue(model: Data) {
        }
    }

    class Data : UnProguard
}
