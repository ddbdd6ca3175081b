/*
 * Attaches the current access token to each outgoing request, unless the request opts out with a
 * skip header or already carries its own token.
 */
package com.renvozo.library.account.api

import com.renvozo.library.account.open.MTAccount
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Header Interceptor
 */
class HeaderInterceptor : Interceptor {

    companion object {
        /**
         * 提供给不必携带Access-Token的Request,为方法Interceptor所使用
         * 添加此Header的Request，在进入拦截器时会去除此Header
         */
        const val KEY_SKIP_ACCESS_TOKEN = "Skip-Access-Token"
        const val KEY_ACCESS_TOKEN = "Access-Token"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val accessToken = MTAccount.getAccessToken()
        var request = chain.request()
        // The order of checks sets the rules. A skip header wins and is stripped so it never
        // reaches the server. An existing token is left as is. Otherwise the stored token is added
        // only if it is non-empty.
        if (!request.header(KEY_SKIP_ACCESS_TOKEN).isNullOrEmpty()) {
            request = request.removeHeader(KEY_SKIP_ACCESS_TOKEN)
        } else if (!request.header(KEY_ACCESS_TOKEN).isNullOrEmpty()) {
            // already carries a token
        } else if (!accessToken.isNullOrEmpty()) {
            request = request.addHeader(KEY_ACCESS_TOKEN, accessToken)
        }

        return chain.proceed(request)
    }

}
