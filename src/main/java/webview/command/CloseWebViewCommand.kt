/*
 * Handles a JS request to close the WebView. It answers the JS callback first, then closes through
 * the web view's command script listener or, failing that, by finishing the activity.
 */
package webview.command

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

/**
 * WebView 关闭命令
 *
 * 关闭当前WebView页面，支持自定义关闭监听器和默认finish行为
 * 这个命令会正常返回JS回调，然后关闭WebView页面
 */
class CloseWebViewCommand(
    activity: Activity,
    private val webView: CommonWebView,
    protocol: Uri
) : ProtocolScript(activity, webView, protocol) {

    /**
     * Replies to JS before anything closes, and returns true even when activity is null and
     * nothing is closed.
     */
    override fun execute(): Boolean {
        // 先发送成功回调给JS
        evaluateJavascript(JsCallback(handlerCode, ResponseMeta()))

        // 关闭WebView
        activity?.let { activity ->
            val listener = webView.mtCommandScriptListener
            // When a listener is set, it replaces the default finish().
            if (listener != null) {
                listener.closeWebView(activity)
            } else {
                activity.finish()
            }
        }

        return true
    }

    override fun isNeedProcessInterval(): Boolean = false
}
