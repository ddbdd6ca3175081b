/*
 * Stores a LocalStorage entry written from the page and answers through the owning
 * LocalStorageProtocol's handlerCode. run is a suspend function, so a caller must invoke it from a
 * coroutine.
 */
package com.renvozo.webview.protocol.localstorage

import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.LocalStorage
import com.renvozo.webview.core.LocalStorageManager
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.exception.ProtocolException

/**
 * 设置键值对并回调结果
 */
internal class SetValueOnReceiveValue(
        private val model: LocalStorage,
        private val commonWebView: CommonWebView,
        private val protocol: LocalStorageProtocol) {

    suspend fun run() {
        try {
            // The model is changed before saving, so the stored entry and the echoed meta params
            // both carry updateBy "web".
            model.updateBy = "web"
            val context = commonWebView.context
            LocalStorageManager.setValueInternal(context, model)
            protocol.evaluateJavascript(
                JsCallback(
                    handler = protocol.handlerCode,
                    meta = ResponseMeta(params = model)
                )
            )
        } catch (e: ProtocolException) {
            // Only ProtocolException is turned into an error reply carrying its code and message.
            // Any other exception is left uncaught by run.
            protocol.evaluateJavascript(
                JsCallback(
                    handler = protocol.handlerCode,
                    meta = ResponseMeta(
                        params = model,
                        code = e.code,
                        message = e.message
                    )
                )
            )
        }
    }
}
