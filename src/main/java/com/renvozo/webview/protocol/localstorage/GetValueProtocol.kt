/*
 * Reads one stored value for a page. The parsed RequestParams are checked first, outside any
 * coroutine, and then a coroutine on the web view's viewScope looks the entry up through
 * LocalStorageManager. The page gets a reply through evaluateJavascript with handlerCode, echoing
 * the request model as meta params. The reply is one of three outcomes: 422 for bad input, 404 for
 * a missing entry, or the entry's fields.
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

class GetValueProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    uri: Uri?,
) : ProtocolScript(activity, webView, uri) {

    override fun isNeedProcessInterval(): Boolean = false

    override fun execute(): Boolean {
        requestParams1(ValueCallback())
        return true
    }

    class RequestParams : UnProguard {
        @SerializedName("key")
        var key: String? = null

        @SerializedName("scope")
        var scope: String? = null
    }

    inner class ValueCallback :
        ProtocolScript.JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(model: RequestParams) {
            // A missing web view ends the request silently, before validation, so even invalid
            // input gets no reply then.
            val commonWebView = webView ?: return
            // Copying the mutable properties into locals lets the compiler smart-cast them to
            // non-null String after the check below.
            val scope = model.scope
            val key = model.key
            // Empty counts as invalid too, so scope "" with key "a" gets the 422 reply and nothing
            // is read.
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
                val localStorage = LocalStorageManager.getValue(
                    context = commonWebView.context,
                    scope = scope,
                    key = key,
                )
                if (localStorage == null) {
                    evaluateJavascript(
                        JsCallback(
                            handler = handlerCode,
                            meta = ResponseMeta(
                                code = 404,
                                message = "Storage Not found",
                                params = model,
                            ),
                        ),
                    )
                    // Leaves only the coroutine, so no success reply follows the 404.
                    return@launch
                }
                // The response is a flat map of five entry fields. Key and scope are not repeated
                // here because they already travel in meta params.
                val data = mapOf(
                    "value" to localStorage.value,
                    "createdDate" to localStorage.createdDate,
                    "updatedDate" to localStorage.updatedDate,
                    "expiredDate" to localStorage.expiredDate,
                    "updateBy" to localStorage.updateBy,
                )
                evaluateJavascript(
                    JsCallback(
                        handler = handlerCode,
                        meta = ResponseMeta(params = model),
                        response = data,
                    ),
                )
            }
        }
    }
}
