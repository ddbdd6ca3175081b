/*
 * Answers the page's getMeituAccountProfile request with the account profile from the listener,
 * but only if the page URL passes the check. Either the result or a refusal is sent back as a
 * JsCallback for handlerCode through evaluateJavascript.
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
import com.renvozo.webview.utils.UriUtils

class MTAccountProfileProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    protocol: Uri,
    val mtAccountLoginListener: DefaultMTAccountLoginListener
) : ProtocolScript(activity, commonWebView, protocol) {

    /**
     * Returns false here, as in MTWebViewTokenProtocol, while the login, bind-phone and ID-card
     * protocols return true.
     */
    public override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        // With no web view there is no URL to check, so execute sends nothing back and still
        // returns true.
        val webView = webView ?: return true
        // The profile is requested only when UriUtils.isWhiteListUrl accepts the page URL. Any other
        // page gets code 401001 and no data.
        if (UriUtils.isWhiteListUrl(webView.url)) {
            mtAccountLoginListener.getAccountProfile(object : MTAccountLoginManager.LoginResultCallback {
                override fun onResult(code: Int, message: String, response: Any) {
                    evaluateJavascript(
                        JsCallback(handlerCode,
                            ResponseMeta(null, code, 28, message),
                            response ?: emptyMap<Any, Any>())
                    )
                }
            })
        } else {
            // The refusal is sent at once, without asking the listener for anything.
            evaluateJavascript(
                JsCallback(handlerCode,
                    ResponseMeta(null, 401001, 28, "Disagree Privacy Policy"))
            )
        }
        return true
    }

    companion object {
        const val PROTOCOL = "getMeituAccountProfile"
    }
}
