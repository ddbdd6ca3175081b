/*
 * Passes an event notice from a web page to mCommandScriptListener.trackEventNotice and reports
 * the outcome. execute gives a TrackNoticeReceiver to requestParams1 and returns true.
 * onReceiveValue calls the listener with the parsed fields and then answers through
 * evaluateJavascript under handlerCode. Unlike TrackEventProtocol, it keeps no timing and passes
 * params on even when they are null.
 */
package com.renvozo.webview.protocol.teemo

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.mtscript.ProtocolScript.JsonParamCallback
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.UnProguard

class TrackNoticeProtocol(activity: Activity?, webView: CommonWebView?, uri: Uri?) :
    ProtocolScript(activity, webView, uri) {
    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        requestParams1(TrackNoticeReceiver())
        return true
    }

    private inner class TrackNoticeReceiver :
        JsonParamCallback<RequestParam>(RequestParam::class.java) {

        override fun onReceiveValue(model: RequestParam) {
            val requestParam = model
            try {
                mCommandScriptListener.trackEventNotice(
                    requestParam.type,
                    requestParam.eventSource,
                    requestParam.eventId,
                    requestParam.params
                )
                // Every reply, on success or failure, echoes the request object in ResponseMeta
                // params.
                evaluateJavascript(JsCallback(handlerCode, ResponseMeta(params = requestParam)))
            } catch (e: ProtocolException) {
                // A ProtocolException keeps its code and message; this branch must come before the
                // general catch so they are not replaced by 500.
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(code = e.code, message = e.message, params = requestParam)
                    )
                )
            } catch (e: Exception) {
                // Any other exception is answered with code 500 and its message.
                evaluateJavascript(
                    JsCallback(
                        handlerCode,
                        ResponseMeta(code = 500, message = e.message, params = requestParam)
                    )
                )
            }
        }
    }

    /**
     * Uses the same key mapping as TrackEventProtocol: source goes to eventSource and data to
     * params, and missing keys keep the defaults below.
     */
    class RequestParam : UnProguard {
        @SerializedName("type")
        var type = 1

        @SerializedName("eventId")
        var eventId = "" //事件id

        @SerializedName("source")
        var eventSource = 0 //事件的source

        @SerializedName("data")
        var params: Map<String, String>? = null //自定义信息
    }
}
