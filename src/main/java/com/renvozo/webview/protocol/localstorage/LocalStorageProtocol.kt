/*
 * Handles a script protocol call whose JSON parameters are parsed into a LocalStorage model. The
 * callback checks scope and key, and sends an error response to JavaScript if either is missing.
 * Otherwise it runs SetValueOnReceiveValue in the view's coroutine scope.
 */
package com.renvozo.webview.protocol.localstorage

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.LocalStorage
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import kotlinx.coroutines.launch

class LocalStorageProtocol(
    activity: Activity, view: CommonWebView?, uri: Uri?
) : ProtocolScript(activity, view, uri) {

    /**
     * Returns true as soon as the callback is handed to requestParams1, so checking and writing
     * happen later in onReceiveValue.
     */
    override fun execute(): Boolean {
        requestParams1(LocalStorageCallback())
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    inner class LocalStorageCallback :
        JsonParamCallback<LocalStorage>(LocalStorage::class.java) {
        override fun onReceiveValue(model: LocalStorage) {
            val localStorage = model
            //如果WebView被销毁，不需要再执行回调
            val view = webView ?: return
            // A null or empty scope or key, such as scope "", gets status 422 with code 24,
            // echoing the model, and stops here.
            if (localStorage.scope.isNullOrEmpty() || localStorage.key.isNullOrEmpty()) {
                evaluateJavascript(
                    JsCallback(
                        handlerCode, ResponseMeta(
                            localStorage, 422, 24,
                            "Invalid Parameter Value"
                        )
                    )
                )
                return
            }

            // launch does not wait, so this callback returns before the write finishes.
            view.viewScope.launch {
                // Uses the view captured before the launch rather than reading webView again.
                SetValueOnReceiveValue(localStorage, view, this@LocalStorageProtocol).run()
            }
        }
    }
}
