/*
 * Compresses a video into a fresh temp video file and reports the outcome to the page under
 * handlerCode. As a suspend extension of CompressVideoProtocol, it relies on the caller to supply
 * the coroutine, and it reads videoScriptListener and evaluateJavascript from that protocol.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.MediaFileStore
import com.renvozo.webview.protocol.JsCallback
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.exception.ProtocolException
import java.io.File

internal suspend fun CompressVideoProtocol.compressVideoAndReply(webView: CommonWebView, activity: Activity, videoCompressModel: CompressVideoParams) {
    val tempFilePath = MediaFileStore.createVideoFile(webView)
    try {
        // True yields the file path and byte size; false yields a 500 with no data.
        val success = videoScriptListener.compressVideo(activity, videoCompressModel, tempFilePath)
        if (success) {
            val r = mapOf(
                    "tempFilePath" to tempFilePath,
                    "size" to File(tempFilePath).length()
            )
            evaluateJavascript(JsCallback(handlerCode, ResponseMeta(), r))
        } else {
            evaluateJavascript(JsCallback(handlerCode, ResponseMeta(500, "compressVideo fail")))
        }
    } catch (e: ProtocolException) {
        evaluateJavascript(JsCallback(handlerCode, ResponseMeta(e.code, e.message)))
    } catch (e: Exception) {
        val r = mapOf(
                "tempFilePath" to tempFilePath,
                "size" to File(tempFilePath).length()
        )
        evaluateJavascript(JsCallback(handlerCode, ResponseMeta(500, e.toString()), r))
    }
}
