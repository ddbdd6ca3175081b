/*
 * Signs outgoing requests by gathering their parameter values. Form bodies and URL queries are
 * handled; multipart and other bodies pass through unsigned. `signRequest` turns these values into
 * a signature entity, and `sig`, `sigVersion` and `sigTime` are appended to the same body or
 * query. The signature is computed before those three fields are added, so they are not part of
 * the signed values.
 */
package com.renvozo.library.account.api

import android.net.Uri
import app.main.MainApplication
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.secret.SigEntity
import okhttp3.MultipartBody
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import kotlin.jvm.JvmStatic

/**
 * Adds sig, sigVersion and sigTime to form bodies or URL query parameters.
 */
class HttpSignInterceptor : Interceptor {

    companion object {
        const val KEY_SIG = "sig"
        const val KEY_SIG_VERSION = "sigVersion"
        const val KEY_SIG_TIME = "sigTime"

        @JvmStatic
        fun signRequest(request: Request, valuesArr: Array<String>): SigEntity? {
            val fullPath = Uri.parse(request.url.toString()).encodedPath
            // `encodedPath` starts with a slash, which is dropped; for example, `/account/login`
            // becomes `account/login`.
            val apiPath = fullPath!!.substring(1)
            AccountSdkLog.d("signRequest $apiPath")

            val accessToken = request.header(HeaderInterceptor.KEY_ACCESS_TOKEN)
            // When an access token header is present, it is signed as the first value. For
            // example, token `t` with values `["a","b"]` signs `["t","a","b"]`.
            val values = if (!accessToken.isNullOrEmpty()) {
                Array(1) { accessToken } + valuesArr
            } else {
                valuesArr
            }
            // Picks the generator variant that takes the application object when the newer
            // signature scheme is supported.
            val sigEntity: SigEntity? = if (MTAccount.isSupportNewSig()) {
                SigEntity.generatorSig(apiPath, values, "<APP_ID>", MainApplication.instance)
            } else {
                SigEntity.generatorSig(apiPath, values, "<APP_ID>")
            }

            return sigEntity
        }
    }

    private fun signFormBodyRequest(request: Request): Request {
        val formBodyBuilder = FormBody.Builder()

        // The cast holds because `intercept` calls this only for a `FormBody` with at least one
        // field.
        val oldBody = request.body as FormBody

        val size = oldBody.size
        val sigParams = Array(size) { "" }
        // The signed values follow form field order; field names are copied into the new body but
        // not signed.
        for (i in 0 until size) {
            formBodyBuilder.add(oldBody.name(i), oldBody.value(i))
            sigParams[i] = oldBody.value(i)
        }

        val sigEntity = signRequest(request, sigParams)
        if (sigEntity != null) {
            formBodyBuilder.add(KEY_SIG, sigEntity.sig)
            formBodyBuilder.add(KEY_SIG_VERSION, sigEntity.sigVersion)
            formBodyBuilder.add(KEY_SIG_TIME, sigEntity.sigTime)
        }
        return newBuilder(request).run {
            method(request.method, formBodyBuilder.build())
            build()
        }
    }

    private fun signUrlParams(chain: Interceptor.Chain): Request {
        val httpUrl = chain.request().url
        val queryParameterNames = httpUrl.queryParameterNames
        // A request with no query parameters is sent unchanged and unsigned.
        if (!queryParameterNames.isNullOrEmpty()) {
            val sigParams = Array(queryParameterNames.size) { "" }
            var index = 0
            // `queryParameterNames` has each name once and `queryParameter` returns the first
            // value, so for `?a=1&a=2&b=3` the signed values are `["1","3"]`.
            for (name in queryParameterNames) {
                sigParams[index++] = httpUrl.queryParameter(name) ?: ""
            }
            val builder = Uri.parse(chain.request().url.toString()).buildUpon()
            val sigEntity = signRequest(chain.request(), sigParams)
            if (sigEntity != null) {
                builder.appendQueryParameter(KEY_SIG, sigEntity.sig)
                    .appendQueryParameter(KEY_SIG_VERSION, sigEntity.sigVersion)
                    .appendQueryParameter(KEY_SIG_TIME, sigEntity.sigTime)
            }
            return newBuilder(chain.request())
                .url(builder.build().toString())
                .build()
        }
        return chain.request()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        //需要跳过的请求，不添加sig
        if (!request.header("Skip_Sig").isNullOrEmpty()) {
            val newRequest = request.removeHeader("Skip_Sig")
            return chain.proceed(newRequest)
        }
        when (val oldBody = request.body) {
            is FormBody -> {
                // An empty form body is sent without a signature.
                val requestNew = if (oldBody.size > 0) {
                    signFormBodyRequest(request)
                } else {
                    request
                }
                return chain.proceed(requestNew)
            }
            is MultipartBody -> {
                val requestNew = request
                return chain.proceed(requestNew)
            }
            // A body-less request, such as a GET, is signed through its query parameters instead.
            null -> {
                request = signUrlParams(chain)
                return chain.proceed(request)
            }
            else -> {
                val requestNew = request
                return chain.proceed(requestNew)
            }
        }
    }

    private fun newBuilder(request: Request): Request.Builder {
        val oldBuilder = request.newBuilder()

        return oldBuilder
    }

}
