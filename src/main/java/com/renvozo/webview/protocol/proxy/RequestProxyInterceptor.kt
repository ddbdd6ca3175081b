/*
 * Rewrites each outgoing OkHttp request with proxy-supplied settings before it continues down the
 * chain. intercept tags the User-Agent, may default Content-Type to JSON and applies extra
 * headers. It then folds requestParams.data into the body through mergeBody for POST, PUT, DELETE
 * and PATCH, or into the query string for GET. In each merge, a name from requestParams.data wins
 * over the same name already in the request.
 */
package com.renvozo.webview.protocol.proxy

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.renvozo.webview.utils.GsonUtils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import okio.Buffer
import java.nio.charset.Charset

class RequestProxyInterceptor(
        private val requestParams: RequestProxyProtocol.RequestParams,
        private val userAgent: String
) : Interceptor {


    // Proxy params are added first; a name that is already present is not added again.
    fun mergeBody(body: RequestBody): RequestBody {
        // A name repeated within the original form keeps only its first value, so a=1&a=2 becomes
        // a=1.
        if (body is FormBody) {
            val existNames = mutableListOf<String>()
            val bodyBuilder = FormBody.Builder()
            requestParams.data?.entries?.forEach {
                if (!existNames.contains(it.key)) {
                    try {
                        // A value whose asString throws is rethrown as IllegalArgumentException
                        // naming the key and value.
                        bodyBuilder.add(it.key, it.value.asString)
                    } catch (e: Exception) {
                        throw IllegalArgumentException("$e, ${it.key} : ${it.value}")
                    }
                    existNames.add(it.key)
                }
            }
            for (i in 0 until body.size) {
                val name = body.name(i)
                if (!existNames.contains(name)) {
                    bodyBuilder.add(name, body.value(i))
                    existNames.add(name)
                }
            }
            return bodyBuilder.build()
        } else {
            // Any other body is treated as a JSON object. It is read in the platform default
            // charset, overlaid with the proxy data and reserialized with the original content
            // type. An empty body makes fromJson return null, so merging starts from an empty map.
            val buffer = Buffer()
            body.writeTo(buffer)
            val gson = GsonUtils.gson()
            // Gson reads untyped numbers as Double, so a body of {"a":1} is written back with a as
            // 1.0.
            val bodyMap = gson.fromJson<HashMap<Any?, Any?>>(buffer.readString(Charset.defaultCharset()), object : TypeToken<HashMap<Any?, Any?>>() {}.type) ?: HashMap()
            // Plain overwrite: for a body with a=1 and b=2 and data with b=x, the result keeps a
            // and sets b to x.
            requestParams.data?.entries?.forEach { bodyMap[it.key] = it.value }
            val serializedBody = gson.toJson(bodyMap)
            return serializedBody.toRequestBody(body.contentType())
        }
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        val topChain = chain as RealInterceptorChain


        var request = topChain.request()
        val requestBuilder = request.newBuilder()
        // header() replaces any User-Agent already on the request.
        requestBuilder.header("User-Agent", userAgent + " MTProxy/request")

        val method = request.method
        if ("GET" != method && requestParams.json) {
            val contentType = request.header("Content-Type")
            if (contentType.isNullOrEmpty()) {
                requestBuilder.header("Content-Type", "application/json")
            }
        }

        // These run after the headers above, so a proxy header with the same name replaces them.
        requestParams.headers?.entries?.forEach { requestBuilder.header(it.key, it.value) }

        val body = request.body
        when (method) {
            "POST" -> {
                if (body != null) {
                    requestBuilder.post(mergeBody(body))
                    request = requestBuilder.build()
                }
            }
            "PUT" -> {
                if (body != null) {
                    requestBuilder.put(mergeBody(body))
                    request = requestBuilder.build()
                }
            }
            "DELETE" -> {
                if (body != null) {
                    requestBuilder.delete(mergeBody(body))
                    request = requestBuilder.build()
                }
            }
            "PATCH" -> {
                if (body != null) {
                    requestBuilder.method("PATCH", mergeBody(body))
                    request = requestBuilder.build()
                }
            }
            "GET" -> {
                val url = Uri.parse(request.url.toString())
                val urlBuilder = url.buildUpon()
                // The query is rebuilt from proxy data first, then original names not yet present.
                // For ?a=1&a=2&b=3 with data a=9, the result is ?a=9&b=3, since a repeated
                // original name keeps only the first value getQueryParameter returns.
                urlBuilder.clearQuery()
                val existNames = mutableListOf<String>()
                requestParams.data?.entries?.forEach {
                    if (!existNames.contains(it.key)) {
                        try {
                            urlBuilder.appendQueryParameter(it.key, it.value.asString)
                        } catch (e: Exception) {
                            throw IllegalArgumentException("$e, ${it.key} : ${it.value}")
                        }
                        existNames.add(it.key)
                    }
                }
                url.queryParameterNames?.forEach {
                    if (!existNames.contains(it)) {
                        urlBuilder.appendQueryParameter(it, url.getQueryParameter(it))
                        existNames.add(it)
                    }
                }
                requestBuilder.url(urlBuilder.build().toString())
                request = requestBuilder.build()
            }

        }

        // request is rebuilt only in the branches above. A method with no branch, or one with a
        // null body, proceeds as received, without the header edits.
        return topChain.proceed(request)
    }
}
