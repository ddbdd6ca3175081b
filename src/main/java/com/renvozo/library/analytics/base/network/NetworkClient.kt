package com.renvozo.library.analytics.base.network

import okhttp3.MediaType

/**
 * The SDK's HTTP client. No method throws: a failure comes back as an [HttpResponse] whose
 * [HttpResponse.connected] and [HttpResponse.errorCode] tell what went wrong.
 */
abstract class NetworkClient {

    /**
     * errorCode: 0 success, 1 HTTP status not 2xx, 2 I/O error, 3 connect failed, 4 timeout,
     * 5 SSL handshake, 6 unknown host, 10 other; -1 while nothing was sent.
     */
    class HttpResponse {
        var httpCode: Int = 0
        var errorCode: Int = -1
        @get:JvmName("isConnected")
        var connected: Boolean = false
        var body: ByteArray? = null
        var errorMessage: String? = null
    }

    abstract fun get(url: String): HttpResponse

    abstract fun head(url: String): HttpResponse

    abstract fun delete(url: String, data: ByteArray): HttpResponse

    abstract fun patch(url: String, data: ByteArray): HttpResponse

    abstract fun post(url: String, data: ByteArray): HttpResponse

    abstract fun put(url: String, data: ByteArray): HttpResponse

    abstract fun delete(url: String, data: ByteArray?, mediaType: MediaType, offset: Int, length: Int): HttpResponse

    abstract fun patch(url: String, data: ByteArray?, mediaType: MediaType, offset: Int, length: Int): HttpResponse

    abstract fun post(url: String, data: ByteArray?, mediaType: MediaType, offset: Int, length: Int): HttpResponse

    abstract fun put(url: String, data: ByteArray?, mediaType: MediaType, offset: Int, length: Int): HttpResponse
}
