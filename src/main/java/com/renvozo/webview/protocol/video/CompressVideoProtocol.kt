/*
 * Handles a page request to compress a local video. In basic mode it replies at once with
 * "Disagree Privacy Policy" and returns true. Otherwise it asks requestParams1 to parse the
 * parameters into CompressVideoParams and returns false. The callback checks that the source file
 * exists. It then starts compressVideoAndReply in a coroutine on the main dispatcher inside the
 * web view's viewScope, so that work is tied to the view's scope.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CompressVideoProtocol(activity: Activity, webView: CommonWebView?, uri: Uri) :
    ProtocolScript(activity, webView, uri) {
    override fun execute(): Boolean {
        if (CommonWebView.isBasicMode()) {
            val response = ResponseMeta(
                null,
                401001,
                28,
                "Disagree Privacy Policy"
            )
            evaluateJavascript(JsCallback(handlerCode, response))
            return true
        }
        requestParams1(CompressVideoRequestCallback())
        return false
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    private inner class CompressVideoRequestCallback : JsonParamCallback<CompressVideoParams>(CompressVideoParams::class.java) {
        override fun onReceiveValue(model: CompressVideoParams) {
            // The properties are copied into locals so that the null check below holds for the
            // rest of the block. If either one is null, nothing is sent back to the page.
            val webView = webView
            val activity = activity
            if (webView != null && activity != null) {
                // TextUtils.isEmpty is also true for null. An empty src is rejected before any
                // file lookup, and a missing file gets the same "file not found." reply.
                if (TextUtils.isEmpty(model.src) || !Logger.isFileExist(activity, model.src)) {
                    evaluateJavascript(
                        JsCallback(
                            handlerCode,
                            ResponseMeta(model, 404, 24, "file not found.")
                        )
                    )
                    return
                }
                webView.viewScope.launch(Dispatchers.Main) {
                    this@CompressVideoProtocol.compressVideoAndReply(webView, activity, model)
                }
            }
        }
    }
}
