/*
 * Answers a page's request for storage information. execute hands a StorageInfoCallback to
 * requestParams1, and its onReceiveValue gets the parsed RequestParams. It then launches a
 * coroutine on the web view's viewScope, queries LocalStorageManager for the scope and sends the
 * result back through evaluateJavascript under handlerCode.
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

class GetStorageInfoProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    uri: Uri?,
) : ProtocolScript(activity, webView, uri) {

    override fun isNeedProcessInterval(): Boolean = false

    override fun execute(): Boolean {
        requestParams1(StorageInfoCallback())
        return true
    }

    class RequestParams : UnProguard {
        @SerializedName("scope")
        var scope: String? = null
    }

    inner class StorageInfoCallback :
        ProtocolScript.JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(model: RequestParams) {
            // With no web view there is nothing to answer to, so the request ends without any
            // callback to the page.
            val commonWebView = webView ?: return
            commonWebView.viewScope.launch {
                // Scope is passed on as received, null or empty included, because this protocol
                // does no validation before querying.
                val data = LocalStorageManager.getStorageInfo(
                    context = commonWebView.context,
                    scope = model.scope,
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
