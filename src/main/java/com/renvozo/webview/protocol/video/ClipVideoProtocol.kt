/*
 * Trims a video between a start and an end time at the web page's request and sends the result
 * back to the page. execute hands a ClipRequestHandler, typed to RequestParams, to requestParams1,
 * whose onReceiveValue then receives the parsed parameters. The handler checks the source file and
 * the start time first. It then creates a temp video file on the web view's coroutine scope and
 * has videoScriptListener write the clip into it. Every outcome is reported through
 * evaluateJavascript under the same handlerCode.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.MediaFileStore
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UnProguard
import java.io.File
import kotlinx.coroutines.launch

/**
 * 剪切视频
 *
 */
internal class ClipVideoProtocol(
    activity: Activity,
    webView: CommonWebView,
    uri: Uri
) : ProtocolScript(activity, webView, uri) {

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        // Returns true as soon as the handler is registered; the clip result reaches the page
        // later, from the coroutine.
        requestParams1(ClipRequestHandler())
        return true
    }

    /**
     * Fields absent from the JSON keep these defaults, so an omitted endTime arrives as -1.0.
     */
    class RequestParams : UnProguard {
        //文件路径
        @SerializedName("src")
        var src = ""
        //剪切起始时间
        @SerializedName("startTime")
        var startTime = 0.0
        //剪切终止时间
        @SerializedName("endTime")
        var endTime = -1.0
    }

    inner class ClipRequestHandler : JsonParamCallback<RequestParams>(RequestParams::class.java) {

        override fun onReceiveValue(model: RequestParams) {
            // If the web view is already gone, nothing is sent back to the page.
            val webView = webView ?: return

            // An empty src fails with 404 before the file lookup is tried.
            if (model.src.isEmpty() || !Logger.fileExists(webView.context, model.src)) {
                evaluateJavascript(JsCallback(handlerCode, ResponseMeta(404, "file not found!", model)))
                return
            }

            // Only startTime is range-checked; endTime, including the -1.0 default, goes to
            // saveVideoLocation unchecked.
            if (model.startTime < 0) {
                val msg = "Invalid Parameter Value. startTime(${model.startTime}) < 0"
                evaluateJavascript(JsCallback(handlerCode, ResponseMeta(422, msg, model)))
                return
            }

            // The clip runs asynchronously, so onReceiveValue returns before any reply is sent.
            webView.viewScope.launch {
                val tempFilePath = MediaFileStore.createVideoFile(webView)
                try {
                    val success = videoScriptListener.saveVideoLocation(webView.context, model.src, model.startTime, model.endTime, tempFilePath)
                    if (success) {
                        val r = mapOf(
                                "tempFilePath" to tempFilePath,
                                "size" to File(tempFilePath).length()
                        )
                        evaluateJavascript(JsCallback(handlerCode, ResponseMeta(params = model), r))
                    } else {
                        evaluateJavascript(JsCallback(handlerCode, ResponseMeta(500, "clip fail", model)))
                    }
                } catch (e: ProtocolException) {
                    evaluateJavascript(JsCallback(handlerCode, ResponseMeta(e.code, e.message, model)))
                } catch (e: Exception) {
                    evaluateJavascript(JsCallback(handlerCode, ResponseMeta(500, e.message, model)))
                }
            }
        }
    }
}
