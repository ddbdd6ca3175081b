/*
 * Bridges OkHttp's asynchronous Callback to a suspended coroutine: the continuation passed in is
 * resumed with the Response on success, or resumed by throwing the IOException on failure.
 */
package com.renvozo.webview.protocol.network

import okhttp3.Call
import okhttp3.Callback as HttpCallback
import okhttp3.Response as HttpResponse
import kotlinx.coroutines.CancellableContinuation
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class OkHttpContinuation(private val continuation: CancellableContinuation<HttpResponse>) : HttpCallback {

    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: HttpResponse) {
        continuation.resume(response)
    }

}
