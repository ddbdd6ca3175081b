/*
 * Cancels the call after the model's timeout, unless this coroutine is cancelled first.
 */
package com.renvozo.webview.protocol.network

import com.renvozo.webview.protocol.UploadFileProtocol
import http.body.Call
import kotlinx.coroutines.delay

internal suspend fun cancelAfterTimeout(model: UploadFileProtocol.Data, newCall: Call) {
    delay(model.timeout)
    newCall.cancel()
}
