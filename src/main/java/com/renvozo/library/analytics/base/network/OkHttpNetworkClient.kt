/*
 * Implements NetworkClient on top of a supplied OkHttpClient, sending each request synchronously
 * and turning the outcome into an HttpResponse instead of throwing. The short overloads send the
 * whole array as OCTET_STREAM, and the long ones build a body from a slice. All of them feed
 * execute, which maps the HTTP status or exception onto connected, httpCode and errorCode.
 * Failures that happen before the call is made, such as a malformed URL, end in errorResponse
 * instead.
 */
package com.renvozo.library.analytics.base.network

import com.renvozo.library.analytics.base.logging.BaseLog
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

public open class OkHttpNetworkClient(private val client: okhttp3.OkHttpClient) : com.renvozo.library.analytics.base.network.NetworkClient() {
    override fun delete(url: kotlin.String, data: kotlin.ByteArray): com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse {
        // Sends the whole array, with offset 0 and length data.size.
        return delete(url, data, OkHttpNetworkClient.OCTET_STREAM, 0, data.size)
    }

    override fun get(url: kotlin.String): com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse {
        return try {
            val request = okhttp3.Request.Builder()
            request.url(url)
            request.get()
            // Exceptions thrown by Request.Builder, such as one for an unparseable URL, are caught
            // here rather than in execute.
            execute(request.build())
        } catch (e: kotlin.Throwable) {
            BaseLog.i("okhnc", "" + e)
            errorResponse()
        }
    }

    override fun head(url: kotlin.String): com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse {
        return try {
            val request = okhttp3.Request.Builder()
            request.url(url)
            request.method("HEAD", null)
            execute(request.build())
        } catch (e: kotlin.Throwable) {
            BaseLog.i("okhnc", "" + e)
            errorResponse()
        }
    }

    override fun patch(url: kotlin.String, data: kotlin.ByteArray): com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse {
        return patch(url, data, OkHttpNetworkClient.Companion.OCTET_STREAM, 0, data.size)
    }

    override fun post(url: kotlin.String, data: kotlin.ByteArray): com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse {
        return post(url, data, OkHttpNetworkClient.Companion.OCTET_STREAM, 0, data.size)
    }

    override fun put(url: kotlin.String, data: kotlin.ByteArray): com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse {
        return put(url, data, OkHttpNetworkClient.Companion.OCTET_STREAM, 0, data.size)
    }

    override fun delete(
        url: kotlin.String,
        data: kotlin.ByteArray?,
        mediaType: okhttp3.MediaType,
        offset: kotlin.Int,
        length: kotlin.Int
    ): com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse {
        // A null array becomes an empty body, but offset and length still apply to it. Anything
        // but 0 and 0 fails the range check in toRequestBody, and the caught error returns
        // errorResponse.
        val body = data ?: kotlin.ByteArray(0)
        return try {
            val request = okhttp3.Request.Builder()
            request.url(url)
            request.method("DELETE", body.toRequestBody(mediaType, offset, length))
            execute(request.build())
        } catch (e: kotlin.Throwable) {
            BaseLog.i("okhnc", "" + e)
            errorResponse()
        }
    }

    override fun patch(
        url: kotlin.String,
        data: kotlin.ByteArray?,
        mediaType: okhttp3.MediaType,
        offset: kotlin.Int,
        length: kotlin.Int
    ): com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse {
        val body = data ?: kotlin.ByteArray(0)
        return try {
            val request = okhttp3.Request.Builder()
            request.url(url)
            request.method("PATCH", body.toRequestBody(mediaType, offset, length))
            execute(request.build())
        } catch (e: kotlin.Throwable) {
            BaseLog.i("okhnc", "" + e)
            errorResponse()
        }
    }

    override fun post(
        url: kotlin.String,
        data: kotlin.ByteArray?,
        mediaType: okhttp3.MediaType,
        offset: kotlin.Int,
        length: kotlin.Int
    ): com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse {
        val body = data ?: kotlin.ByteArray(0)
        return try {
            val request = okhttp3.Request.Builder()
            request.url(url)
            request.post(body.toRequestBody(mediaType, offset, length))
            execute(request.build())
        } catch (e: kotlin.Throwable) {
            BaseLog.i("okhnc", "" + e)
            errorResponse()
        }
    }

    override fun put(
        url: kotlin.String,
        data: kotlin.ByteArray?,
        mediaType: okhttp3.MediaType,
        offset: kotlin.Int,
        length: kotlin.Int
    ): com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse {
        val body = data ?: kotlin.ByteArray(0)
        return try {
            val request = okhttp3.Request.Builder()
            request.url(url)
            request.put(body.toRequestBody(mediaType, offset, length))
            execute(request.build())
        } catch (e: kotlin.Throwable) {
            BaseLog.i("okhnc", "" + e)
            errorResponse()
        }
    }

    private fun execute(request: okhttp3.Request): com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse {
        val res = com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse()
        // -1 remains whenever newCall(...).execute() itself throws, since no status was received.
        res.httpCode = -1
        var response: okhttp3.Response? = null
        return try {
            response = client.newCall(request).execute()
            res.connected = true
            res.httpCode = response.code
            // Integer division groups the statuses: 204 gives 2 and errorCode 0, while 304 or 404
            // gives 3 or 4 and errorCode 1.
            if (res.httpCode / 100 == 2) {
                // no error
                res.errorCode = 0
            } else {
                // http status is not 2xx
                res.errorCode = 1
            }
            // The whole body is read into memory.
            res.body = response.body?.bytes()
            res
        } catch (e: kotlin.Throwable) {
            // If reading the body throws an IOException, connected stays true and the real
            // httpCode is kept, with errorCode 2.
            val errMsg = e.toString()
            BaseLog.w("OkHttpNetworkClient", errMsg)
            // ConnectException, SSLHandshakeException, UnknownHostException and
            // SocketTimeoutException all extend IOException. They must be tested before the
            // IOException branch, or all of them would get code 2. Only the first three clear
            // connected, which FailoverPostHelper checks first.
            if (e is java.net.ConnectException) {
                res.connected = false
                res.errorCode = 3
            } else if (e is javax.net.ssl.SSLHandshakeException) {
                res.connected = false
                res.errorCode = 5
            } else if (e is java.net.UnknownHostException) {
                res.connected = false
                res.errorCode = 6
            } else if (e is java.net.SocketTimeoutException) {
                // connected is left untouched on a timeout.
                res.errorCode = 4
            } else if (e is IOException) {
                res.errorCode = 2
            } else {
                // Any Throwable that is not an IOException gets code 10.
                res.errorCode = 10
            }
            res.errorMessage = errMsg
            res
        }
    }

    /**
     * Used when building the request throws. connected false makes FailoverPostHelper try the next
     * URL, and errorCode is not set here.
     */
    private fun errorResponse(): com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse {
        val res = com.renvozo.library.analytics.base.network.NetworkClient.HttpResponse()
        res.httpCode = 1
        res.connected = false
        return res
    }

    public companion object {
        @JvmField
        public val OCTET_STREAM: okhttp3.MediaType = "text/plain".toMediaType()
    }
}
