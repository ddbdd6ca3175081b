/*
 * Runs an upload call and hands its outcome to callback as a message and a result map. The call is
 * enqueued and awaited through a cancellable suspension. Success yields the http code and the body
 * text, and failures yield a status code and a message. If the coroutine is cancelled, the call is
 * cancelled and the function returns without invoking callback.
 */
package com.renvozo.webview.protocol.network

import com.renvozo.webview.protocol.UploadFileProtocol
import com.renvozo.webview.utils.Logger
import http.body.Call
import http.body.HttpResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.FileNotFoundException
import java.util.concurrent.CancellationException

internal suspend fun requestAndReport(
    newCall: Call,
    model: UploadFileProtocol.Data,
    callback: (resultMessage: String, result: Map<String?, Any?>?) -> Unit
) {
    val result: MutableMap<String?, Any?> = HashMap()
    var resultMessage: String = ""
    try {
        val response: HttpResponse = suspendCancellableCoroutine { continuation ->
            newCall.enqueue(OkHttpContinuation(continuation))
        }
        result["statusCode"] = response.code
        var data = ""
        response.body?.string()?.let {
            data = it
        }
        result["data"] = data
    } catch (e: CancellationException) {
        Logger.log("CommonWebView", "文件上传任务取消 : $e ")
        newCall.cancel()
        return
    } catch (e: FileNotFoundException) {
        result["statusCode"] = 404
        resultMessage = "file not found!"
        newCall.cancel()
    } catch (e: Exception) {
        Logger.log("CommonWebView", "$e, newCall is ${newCall.isCanceled()}")
        resultMessage = e.toString()
        result["statusCode"] = if (newCall.isCanceled()) 408 else -1
    } finally {
        // The client cache entry for this file is removed on every outcome, including
        // cancellation.
        NetworkClientHolder.clientCache.remove(model.filePath)
    }
    callback(resultMessage, result)

}
