package com.renvozo.library.datafinder

/**
 * Answer of a cloud-control request: [errorType] 1 or 2 with the body in [errorOrBody] on
 * success, a negative type (-10 url, -11 payload, -12 http) with an empty body on failure.
 */
interface ICloudControlCallback {
    fun onCallback(errorType: Int, errorOrBody: ByteArray, httpCode: Int, errorCode: Int, requestIsSuccess: Boolean)
}
