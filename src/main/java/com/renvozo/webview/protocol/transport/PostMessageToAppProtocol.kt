/*
 * Receives a page request carrying a scope string and an optional body map, and passes the body to
 * the listeners that WebViewDelegates keeps under that scope. It then answers the page through
 * evaluateJavascript with a JsCallback built from handlerCode and the same request model. execute
 * returns true whenever or whether the callback runs.
 */
package com.renvozo.webview.protocol.transport

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WebViewDelegates
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.utils.UnProguard

class PostMessageToAppProtocol(activity: Activity?, view: CommonWebView?, uri: Uri?) :
    ProtocolScript(activity, view, uri) {
    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        requestParams1(object : JsonParamCallback<RequestParams>(RequestParams::class.java) {
            override fun onReceiveValue(model: RequestParams) {
                val delegates = WebViewDelegates
                val event = model.scope
                val data = model.body
                // Hand the body to every listener registered for this scope
                synchronized(delegates) {
                    val listeners = WebViewDelegates.listeners[event]
                    if (listeners != null) {
                        for (l in listeners) {
                            // A missing body reaches listeners as an empty map, so onEvent gets no
                            // null here. An unknown scope has no listener list, so the loop is
                            // skipped.
                            l.onEvent(data ?: emptyMap())
                        }
                    }
                }

                // The reply is sent after every listener has returned and outside the lock, and
                // echoes the parsed model back to the page.
                evaluateJavascript(
                    JsCallback(
                        handlerCode, ResponseMeta(
                            model, 0, 24, ""
                        )
                    )
                )
            }
        })
        return true
    }

    class RequestParams : UnProguard {
        /**
         * Gson fills these fields from the "body" and "scope" keys. A missing scope keeps its
         * default.
         */
        @SerializedName("body")
        var body: Map<String, Any>? = null

        @SerializedName("scope")
        var scope: String = ""
    }
}
