/*
 * Installs a navigation listener on the WebView, so that later back and close events reach JS
 * through this command's callback, tagged by a type field.
 */
package webview.command

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta

/**
 * 导航监听器设置命令
 *
 * 为WebView设置导航监听器，处理返回和关闭事件
 * 当用户点击返回或关闭按钮时，将事件回调给JS处理
 */
class NavigationListenerCommand(
    activity: Activity?,
    view: CommonWebView?,
    uri: Uri?
) : ProtocolScript(activity, view, uri) {

    override fun execute(): Boolean {
        // Nothing is registered when webView is null, yet execute still returns true.
        webView?.setNavigationListener(object : CommonWebView.NavigationListener() {
            // Runs on every back event after registration, and reuses this command's handlerCode
            // each time.
            override fun goBack() {
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(),
                        mapOf("type" to "back")
                    )
                )
            }

            // Sends the same callback as goBack, told apart only by type "close".
            override fun close() {
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(),
                        mapOf("type" to "close")
                    )
                )
            }
        })

        return true
    }

    override fun isNeedProcessInterval(): Boolean = false
}
