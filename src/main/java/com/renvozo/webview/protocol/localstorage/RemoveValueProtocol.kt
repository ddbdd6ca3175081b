/*
 * Deletes one stored value on a page's request. The parsed key and scope are validated before any
 * coroutine starts. A coroutine on the web view's viewScope then removes the entry through
 * LocalStorageManager and reports back through evaluateJavascript with handlerCode, echoing the
 * request model as meta params.
 */
package com.renvozo.webview.protocol.localstorage

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.LocalStorageManager
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard
import kotlinx.coroutines.launch

class RemoveValueProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    uri: Uri?,
) : ProtocolScript(activity, webView, uri) {

    override fun isNeedProcessInterval(): Boolean = false

    override fun execute(): Boolean {
        requestParams1(RemoveValueCallback())
        return true
    }

    class RequestParams : UnProguard {
        @SerializedName("key")
        var key: String? = null

        @SerializedName("scope")
        var scope: String? = null
    }

    inner class RemoveValueCallback :
        ProtocolScript.JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(model: RequestParams) {
            // Without a web view the request is dropped with no reply, even for invalid input.
            val commonWebView = webView ?: return
            // Locals let the null check below smart-cast both values to String for the remove
            // call.
            val scope = model.scope
            val key = model.key
            // Null or empty scope or key gets a 422 reply and nothing is removed.
            if (scope.isNullOrEmpty() || key.isNullOrEmpty()) {
                evaluateJavascript(
                    JsCallback(
                        handler = handlerCode,
                        meta = ResponseMeta(
                            code = 422,
                            message = "Invalid Parameter Value",
                            params = model,
                        ),
                    ),
                )
                return
            }
            commonWebView.viewScope.launch {
                LocalStorageManager.remove(
                    context = commonWebView.context,
                    scope = scope,
                    key = key,
                )
                // The reply is sent after remove returns and uses nothing from it. So the page
                // sees code 0 with an empty message whether or not an entry existed for that key.
                evaluateJavascript(
                    JsCallback(
                        handler = handlerCode,
                        meta = ResponseMeta(
                            code = 0,
                            message = "",
                            params = model,
                        ),
                    ),
                )
            }
        }
    }
}
