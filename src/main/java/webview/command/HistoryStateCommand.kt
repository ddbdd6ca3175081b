/*
 * Reports the WebView's back and forward history counts, plus its proxy back and close flags, to
 * JS in one callback.
 */
package webview.command

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

/**
 * WebView 历史状态获取命令
 *
 * 获取当前WebView的历史记录状态，包括后退历史长度、前进历史长度
 * 以及自定义的代理后退和关闭功能状态
 */
class HistoryStateCommand(
    activity: Activity,
    private val webView: CommonWebView,
    protocol: Uri
) : ProtocolScript(activity, webView, protocol) {

    override fun execute(): Boolean {
        // The back/forward list is copied twice, once for each value. With 5 entries and
        // currentIndex 2, backHistoryLength is 2 and forwardHistoryLength is 5 - 2 - 1 = 2.
        val currentIndex = webView.copyBackForwardList().currentIndex
        val size = webView.copyBackForwardList().size

        val resultMap = mapOf(
            "backHistoryLength" to currentIndex,
            "forwardHistoryLength" to (size - currentIndex - 1),
            "proxyBack" to webView.isNavigatorBack,
            "proxyClose" to webView.isNavigatorClose
        )

        // Sends the four values as the callback's payload.
        evaluateJavascript(JsCallback(handlerCode, ResponseMeta(), resultMap))
        return true
    }

    override fun isNeedProcessInterval(): Boolean = false
}
