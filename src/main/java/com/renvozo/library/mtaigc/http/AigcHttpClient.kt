package com.renvozo.library.mtaigc.http

import com.renvozo.library.mtaigc.token.AigcCredentials
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * The HTTP client of the AIGC token, submit, status and cancel requests. A call's credentials
 * travel as its request tag (AigcCredentials), for the interceptor that signs it.
 */
class AigcHttpClient(private val client: OkHttpClient) {

    /** POSTs [body] as JSON to [url]. */
    fun postJson(url: String, credentials: AigcCredentials?, body: JSONObject, headers: Map<out String?, Any?>?): Call {
        val request = Request.Builder()
            .url(url)
            .post(body.toString().toRequestBody(JSON))
            .tag(AigcCredentials::class.java, credentials)
        addHeaders(request, headers)
        return client.newCall(request.build())
    }

    /** Sends [params] to [url]: as a form body when [post], else as the query. */
    fun sendRequest(
        url: String,
        params: Map<String, *>,
        headers: Map<out String?, Any?>?,
        credentials: AigcCredentials?,
        post: Boolean,
    ): Call {
        val request = Request.Builder().tag(AigcCredentials::class.java, credentials)
        if (post) {
            val form = FormBody.Builder()
            params.forEach { (k, v) -> if (v != null) form.add(k, v.toString()) }
            request.url(url).post(form.build())
        } else {
            val httpUrl = url.toHttpUrl().newBuilder()
            params.forEach { (k, v) -> if (v != null) httpUrl.addQueryParameter(k, v.toString()) }
            request.url(httpUrl.build()).get()
        }
        addHeaders(request, headers)
        return client.newCall(request.build())
    }

    private fun addHeaders(request: Request.Builder, headers: Map<out String?, Any?>?) {
        headers?.forEach { (k, v) -> if (k != null && v != null) request.header(k, v.toString()) }
    }

    companion object Factory {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        private val base by lazy { OkHttpClient() }

        /** The client of the token requests, with OkHttp's default timeouts. */
        val tokenHttpClient: AigcHttpClient by lazy { AigcHttpClient(base) }

        /** A client with the token item's timeouts (seconds; 0 or less keeps the default). */
        fun create(connectTimeout: Int, socketTimeout: Int): AigcHttpClient {
            val builder = base.newBuilder()
            if (connectTimeout > 0) builder.connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
            if (socketTimeout > 0) {
                builder.readTimeout(socketTimeout.toLong(), TimeUnit.SECONDS)
                builder.writeTimeout(socketTimeout.toLong(), TimeUnit.SECONDS)
            }
            return AigcHttpClient(builder.build())
        }
    }
}
