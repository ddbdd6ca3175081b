/*
 * Sends an HttpRequest2 through one shared, pre-configured client and returns the response inside
 * an ABTestingProvider. execute first writes the final url and the cleaned header set into the
 * request's own builder, and only then decides whether to attach a body. Because of that order,
 * the url and headers are already in place when getHttpRequest reads the same builder. The
 * companion lazily creates one instance, whose init block sets the timeouts, the redirect and
 * retry settings and the interceptor chain.
 */
package app.http

import app.abtest2.AbTestHeaderInterceptor
import app.abtest2.AbTestInterceptor
import app.abtest2.HdrConverter
import app.abtest2.IndexedItemCallback
import http.body.Headers
import http.body.HttpClient2.HttpClientBuilder
import http.body.HttpUrl
import http.body.Request
import http.util.HeaderChecks
import java.util.concurrent.TimeUnit

class HttpClient2 {

    /**
     * Assigned only in the init block, so every execute call on the shared instance goes through
     * this one client and its interceptors.
     */
    var client: http.body.HttpClient2

    @Throws(Exception::class)
    fun execute(request: HttpRequest2): ABTestingProvider {
        val httpClient = client
        val method = request.method
        val requestBuilder = request.builder
        val queryParams = request.queryParams
        val url: String
        // Append the query parameters when the url parses
        if (queryParams.isNotEmpty()) {
            var httpUrl: HttpUrl? = null
            try {
                val urlBuilder = HttpUrl.Builder()
                urlBuilder.parse(null, request.url)
                httpUrl = urlBuilder.build()
            } catch (e: IllegalArgumentException) {
            }
            // If parsing request.url throws IllegalArgumentException, the raw string is used as is
            // and every query parameter is dropped.
            if (httpUrl == null) {
                url = request.url
            } else {
                val urlBuilder = httpUrl.newBuilder()
                for ((key, value) in queryParams) {
                    urlBuilder.addQueryParameter(key, value)
                }
                url = urlBuilder.build().url
            }
        } else {
            url = request.url
        }
        requestBuilder.url(url)

        // Trimmed and validated header names and values
        val headers = request.headers
        // Holds two slots per header, name then value, so {" A ": " 1 "} becomes ["A", "1"].
        val namesAndValues = arrayOfNulls<String>(headers.size * 2)
        var i = 0
        for ((key, value) in headers) {
            val name = key.trim()
            val headerValue = value.trim()
            HeaderChecks.checkName(name)
            HeaderChecks.checkValue(headerValue, name)
            namesAndValues[i] = name
            namesAndValues[i + 1] = headerValue
            i += 2
        }
        // Replaces any headers already on the builder with exactly this set.
        requestBuilder.headersBuilder = Headers(namesAndValues).newBuilder()

        // A GET request never carries a body. A POST always goes through getHttpRequest, which
        // sends an empty octet-stream body when no part is set. Any other or null method gets a
        // body only if some part map is non-empty.
        val httpRequest: Request = if (method != null && method.trim().equals("GET", ignoreCase = true)) {
            Request(request.builder)
        } else if (method != null && method.trim().equals("POST", ignoreCase = true)) {
            request.getHttpRequest()
        } else if (request.hasNoBody()) {
            Request(request.builder)
        } else {
            request.getHttpRequest()
        }

        val body = httpClient.newCall(httpRequest)
            .execute()
        return ABTestingProvider().apply {
            response = body
        }
    }

    companion object {

        @Volatile
        @JvmField
        var instance: HttpClient2? = null

        @JvmStatic
        fun getInstance(): HttpClient2 {
            // Double-checked locking: the volatile field lets the unlocked first check see a fully
            // built instance, and the second check inside the lock stops two threads from each
            // creating one.
            if (instance == null) {
                synchronized(HttpClient2::class.java) {
                    if (instance == null) {
                        instance = HttpClient2()
                    }
                }
            }
            return instance!!
        }
    }

    init {
        val builder = HttpClientBuilder()
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS)
        builder.readTimeout(10000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS)
        builder.retryOnConnectionFailure = true
        builder.followRedirects = true
        builder.followSslRedirects = true

        val interceptor = IndexedItemCallback()
        val headerInterceptor = AbTestHeaderInterceptor()
        val networkInterceptor = HdrConverter()
        builder.addInterceptor(AbTestInterceptor())
        builder.addInterceptor(interceptor)
        builder.addInterceptor(headerInterceptor)
        builder.addNetworkInterceptor(networkInterceptor)
        client = http.body.HttpClient2(builder)
    }
}
