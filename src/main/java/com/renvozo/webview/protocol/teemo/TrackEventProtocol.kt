/*
 * Forwards analytics events from a web page to eventListener and watches how long each request
 * takes to handle. execute records the start time and hands it to a TrackEventReceiver through
 * requestParams1. onReceiveValue calls trackEvent, replies to the page, and then measures the time
 * elapsed since that start. Every reply echoes the request object in ResponseMeta params, whether
 * the call worked or threw.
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

class TrackEventProtocol(activity: Activity?, webView: CommonWebView?, uri: Uri?) : ProtocolScript(activity, webView, uri) {
    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        val startTime = System.currentTimeMillis()
        requestParams1(TrackEventReceiver(startTime))
        return true
    }

    private inner class TrackEventReceiver(private val mStartTime: Long) :
        JsonParamCallback<RequestParam>(RequestParam::class.java) {

        override fun onReceiveValue(model: RequestParam) {
            val requestParam = model
            try {
                // A null data map is passed as an empty map, so trackEvent receives no null params
                // from here.
                eventListener.trackEvent(
                    requestParam.type,
                    requestParam.eventSource,
                    requestParam.eventId,
                    requestParam.params ?: emptyMap()
                )
                evaluateJavascript(JsCallback(handlerCode, ResponseMeta(params = requestParam)))
            } catch (e: ProtocolException) {
                // A ProtocolException keeps its code and message, while other exceptions become
                // code 500.
                evaluateJavascript(JsCallback(handlerCode, ResponseMeta(code = e.code, message = e.message, params = requestParam)))
            } catch (e: Exception) {
                evaluateJavascript(JsCallback(handlerCode, ResponseMeta(code = 500, message = e.message, params = requestParam)))
            }
            // The elapsed time runs from execute to just after the reply and is checked on every
            // outcome. For example, a start of 1000 and an end of 4500 give 3500 ms, which is
            // above 3000, so a timeout event is sent; exactly 3000 ms is not reported.
            val mEndTime = System.currentTimeMillis()
            // report reception that took longer than 3 seconds
            if (mEndTime - mStartTime > 3000L) {
                try {
                    val mapParams = HashMap<String, String>()
                    // current_url is empty when the web view or its URL is null.
                    mapParams["current_url"] = webView?.url ?: ""
                    eventListener.trackEvent(0, 0, "WEB_VIEW_TRACK_TIME_OUT", mapParams)
                } catch (e: Exception) {
                    // A failure while reporting the timeout is swallowed, so it cannot disturb the
                    // reply already sent.
                    return
                }
            }
        }
    }

    /**
     * The JSON keys source and data map to eventSource and params. Absent keys leave type at 1,
     * eventId empty and eventSource at 0.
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
