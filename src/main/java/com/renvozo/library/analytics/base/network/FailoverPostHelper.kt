/*
 * Posts one payload to a list of URLs in order, using a single NetworkFactory client for every
 * attempt. It stops at the first response that is not a connection-level failure and otherwise
 * returns the last response.
 */
package com.renvozo.library.analytics.base.network

import com.renvozo.library.analytics.base.logging.BaseLog

public object FailoverPostHelper {

    @JvmStatic
    public fun postWithFailover(urls: List<String>, data: ByteArray, isTest: Boolean): NetworkClient.HttpResponse {
        require(urls.isNotEmpty()) { "urls must not be empty" }
        val client = NetworkFactory.createClient(isTest)
        var lastResponse: NetworkClient.HttpResponse? = null
        // index also counts empty entries. For example, with ["", a, b] where a fails and b
        // succeeds, the log reports index=2, and no primary-failure line is written because a sits
        // at index 1.
        var index = 0
        for (url in urls) {
            if (url.isEmpty()) {
                index++
                continue
            }
            lastResponse = client.post(url, data)
            if (!lastResponse!!.shouldFailover()) {
                if (index > 0) {
                    BaseLog.d("FailoverPost", "Failover succeeded with backup url index=$index")
                }
                return lastResponse
            }
            if (index == 0 && urls.size > 1) {
                BaseLog.d("FailoverPost", "Primary url failed (err=${lastResponse.errorCode}, http=${lastResponse.httpCode}), trying backup...")
            }
            index++
        }
        // lastResponse is null only when every URL was empty.
        val result: NetworkClient.HttpResponse = lastResponse ?: kotlin.run {
            BaseLog.i("FailoverPost", "No valid URLs to post")
            NetworkClient.HttpResponse()
        }
        return result
    }

    private fun NetworkClient.HttpResponse.shouldFailover(): Boolean {
        // OkHttpNetworkClient sets connected false after a ConnectException, SSLHandshakeException
        // or UnknownHostException, and in errorResponse. A non-2xx status stays connected with
        // errorCode 1, so it is returned rather than retried.
        if (!this.connected) return true
        return when (this.errorCode) {
            2, 3, 5, 6 -> true // IO_EXCEPTION, CONNECT_EXCEPTION, SSL_HANDSHAKE, UNKNOWN_HOST
            else -> false
        }
    }
}
