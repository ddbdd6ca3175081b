/*
 * Keeps the stored access token fresh around each OkHttp call: before sending, it may refresh a
 * token that is in its refresh window, and after the response, it checks the JSON body for expiry
 * codes and may refresh and resend once. One process-wide semaphore guards both the pre-send check
 * and the post-response recovery, so only one thread at a time reads the stored token and calls
 * refreshToken. refreshToken posts a hand-signed form to the refresh endpoint through the same
 * chain and writes any new token back through AccountSdkTokenKeeperUtils. Two opt-out headers are
 * stripped before the request proceeds, but only when they are non-empty.
 */
package com.renvozo.library.account.api

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkRefreshTokenBean
import com.renvozo.library.account.http.AccountSdkHttpUtils
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.open.AccountUserBean
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkCheckOfflineUtil
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkRefreshUserUtil
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils
import com.renvozo.secret.SigEntity
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.GzipSource
import java.io.IOException
import java.nio.charset.Charset
import java.util.HashMap
import java.util.concurrent.Semaphore

internal open class RefreshTokenInterceptor : Interceptor {

    /**
     * URL of the most recent request sent by intercept; it is only read when an unparseable JSON
     * body is reported in isTokenExpired.
     */
    var currentUrl: String? = null

    @Throws(IOException::class)
    @Suppress("TooGenericExceptionCaught", "LongMethod")
    override fun intercept(chain: Interceptor.Chain): Response {
        // The client id is read once, so both token reads below use the same key.
        val clientId = MTAccount.getHostClientId()
        // The permit is held while the token is checked and possibly refreshed, so concurrent
        // requests wait here rather than each starting its own refresh.
        semaphore.acquire()
        var request = chain.request()

        // 判断是否主动忽略 access-token
        var ignoreAccessTokenHeader =
            request.header(KEY_IGNORE_ACCESS_TOKEN)
        // True when the ignore-access-token header is absent or empty; it is read again after the
        // response to pick the retry path.
        val hasNotIgnoreAccessToken = ignoreAccessTokenHeader.isNullOrEmpty()
        if (!hasNotIgnoreAccessToken) {
            request = request.removeHeader(KEY_IGNORE_ACCESS_TOKEN)
        }
        try {
            // The also block overwrites ignoreAccessTokenHeader with the ignore-refresh header's
            // value, so from here on that variable holds the refresh opt-out. The proactive
            // refresh runs only when that header is absent or empty.
            if (request.header(KEY_IGNORE_REFRESH_TOKEN).also {
                    ignoreAccessTokenHeader = it
                }.isNullOrEmpty()) {
                val oldAccessToken =
                    AccountSdkTokenKeeperUtils.readAccessToken(clientId)
                if (AccountSdkTokenKeeperUtils.isSessionValid(oldAccessToken) &&
                    AccountSdkTokenKeeperUtils.isInTokenRefreshTime(oldAccessToken)
                ) {
                    AccountSdkLog.d("RefreshTokenInterceptor1")
                    // The returned token is discarded here; refreshToken has already stored any
                    // new token itself.
                    refreshToken(chain, oldAccessToken!!)
                }
            } else {
                if (!TextUtils.isEmpty(ignoreAccessTokenHeader)) {
                    request = request.removeHeader(KEY_IGNORE_REFRESH_TOKEN)
                }
                AccountSdkLog.d("ignoreRefreshToken : $ignoreAccessTokenHeader")
            }
        } finally {
            // Released in finally, so an IOException from refreshToken does not leave later
            // requests blocked.
            semaphore.release()
        }

        // The real call runs outside the semaphore, so ordinary requests are not serialised.
        var response = chain.proceed(request)
        // 记录当前访问的接口地址
        currentUrl = request.url.toString()
        // isTokenExpired buffers the body without consuming it, so the response can still be read
        // or peeked afterwards.
        if (isTokenExpired(response)) {
            semaphore.acquire()
            try {
                AccountSdkLog.d("RefreshTokenInterceptor semaphore.acquire()")
                val oldAccessToken = AccountSdkTokenKeeperUtils.readAccessToken(clientId)
                // Recovery runs only if a token is stored, or if the caller sent a non-empty
                // Ignore_Access_Token header.
                val alreadyHasAccessToken =
                    !oldAccessToken.access_token.isNullOrEmpty() || !hasNotIgnoreAccessToken
                if (alreadyHasAccessToken) {
                    // Keep the first response as an in-memory copy so its connection is freed
                    // before any further request goes out.
                    val bufferedBody = response.peekBody(Long.MAX_VALUE)
                    response.close()
                    response = response.newBuilder().body(bufferedBody).build()
                    var needRefreshToken = false
                    // The token is re-read under the permit, so a refresh already made by another
                    // thread is seen here before deciding.
                    if (AccountSdkTokenKeeperUtils.isSessionValid(oldAccessToken) &&
                        AccountSdkTokenKeeperUtils.isInTokenRefreshTime(oldAccessToken)
                    ) {
                        AccountSdkLog.d("RefreshTokenInterceptor2")
                        val newToken = refreshToken(chain, oldAccessToken!!)
                        needRefreshToken = !newToken.isNullOrEmpty()
                    }
                    // Three outcomes: a non-empty new token resends the same request; an
                    // ignore-access-token request is resent with a Skip-Access-Token header;
                    // otherwise the buffered first response is returned. At most one resend
                    // happens per intercept.
                    response = if (needRefreshToken) {
                        chain.proceed(request)
                    } else {
                        if (!hasNotIgnoreAccessToken) {
                            request = request.addHeader("Skip-Access-Token", "ignore-Access")
                            chain.proceed(request)
                        } else {
                            response
                        }
                    }
                }
            } finally {
                AccountSdkLog.d("RefreshTokenInterceptor semaphore.release()")
                semaphore.release()
            }
        }
        // Non-JSON responses, responses without an expiry code, and expiry without a stored token
        // all return the first response unchanged.
        return response
    }

    /**
     * 判断返回值是否表示token过期。
     *
     * @param response chain.proceed(request)请求
     * @return boolean
     */
    @Suppress("TooGenericExceptionCaught")
    @Throws(IOException::class)
    open fun isTokenExpired(response: Response): Boolean {
        // Only responses whose Content-Type contains application/json are inspected; every other
        // response yields false.
        val contentType: String? = response.header("Content-Type")
        if (contentType != null && contentType.contains("application/json")) {
            val source = response.body?.source()
            if (source != null) {
                // Requesting Long.MAX_VALUE loads the whole body into the source's buffer without
                // consuming it, so later readers still get the full body.
                source.request(Long.MAX_VALUE)
                var buffer: Buffer = source.buffer
                if ("gzip".equals(response.headers["Content-Encoding"], ignoreCase = true)) {
                    var gzippedResponseBody: GzipSource? = null
                    try {
                        // The gzip stream is decoded from a clone, leaving the source's own buffer
                        // untouched for downstream readers.
                        gzippedResponseBody = GzipSource(buffer.clone())
                        buffer = Buffer()
                        buffer.writeAll(gzippedResponseBody)
                    } finally {
                        gzippedResponseBody?.close()
                    }
                }
                // The string is read from another clone using the platform default charset, so the
                // buffered body stays intact.
                val content = buffer.clone().readString(Charset.defaultCharset())
                var result: AccountApiResult<*>? = null
                try {
                    val type =
                        object : TypeToken<AccountApiResult<Any?>>() {}.type
                    result = AccountSdkJsonUtil.fromJson<AccountApiResult<*>>(content, type)
                } catch (e: Exception) {
                    // A body that fails to parse is reported and treated as having no code, so the
                    // method falls through to false.
                    AccountLogReport.report(
                        AccountLogReport.Level.E,
                        AccountLogReport.Sense.REFRESH_TOKEN,
                        AccountLogReport.Field.ERROR_INFO,
                        "isTokenExpired",
                        "content : $content, currentUrl : $currentUrl"
                    )
                    result = null
                }
                val metaDataBean = if (result == null) null else result.meta
                val errorCode = metaDataBean?.code
                // For code 10109 or 10111, if a token is stored, the current user's id is recorded
                // as offline and the stored token is cleared; true is returned even when no token
                // was stored.
                if (errorCode != null && errorCode == 10109 || errorCode != null && errorCode == 10111) {
                    val accessToken = MTAccount.getAccessToken()
                    if (!accessToken.isNullOrEmpty()) {
                        // 记录被下线的用户并清除本地 token
                        val userBean: AccountUserBean? = AccountSdkRefreshUserUtil.getUserInfo()
                        if (userBean != null) {
                            AccountSdkCheckOfflineUtil.setOfflineUid(userBean.id.toString())
                        }
                        AccountSdkTokenKeeperUtils.clear(MTAccount.getHostClientId())
                    }
                    return true
                }
                // Code 10110 counts as expired but leaves the stored token in place.
                if (errorCode != null && errorCode == 10110) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 刷新token
     *
     * @param chain                      Interceptor.Chain()
     * @param oldOauthBean               AccountSdkLoginConnectBean 用户信息
     * @return String 刷新得到的新token
     * @throws IOException IOException
     */
    @Synchronized
    @Throws(IOException::class)
    open fun refreshToken(
        chain: Interceptor.Chain,
        oldOauthBean: AccountSdkLoginConnectBean
    ): String? {
        var refreshTokenResultBean: AccountApiResult<AccountSdkRefreshTokenBean.ResponseBean>
        var retToken: String? = null

        // The refresh call goes to the current API host, not to the host of the intercepted
        // request.
        val url = MTAccount.getCurrentApiHost() + "/oauth/refresh_token.json"
        val builder = Request.Builder()
        builder.url(url)
        // This request's signature fields are added to the form by hand below.
        builder.addHeader(KEY_SKIP_SIG, "skip")
        builder.addHeader("Access-Token", oldOauthBean.access_token)
        val params: HashMap<String, String> = AccountSdkHttpUtils.getCommonHttpParams()
        // The common params plus refresh_token and from_sdk=1 become both the form fields and the
        // values passed to signRequest.
        params["refresh_token"] = oldOauthBean.refresh_token
        params["from_sdk"] = "1"
        val bodyBuilder = FormBody.Builder()
        for ((key, value) in params) {
            bodyBuilder.add(key, value)
        }

        // 设置sig参数
        builder.post(bodyBuilder.build())
        var request = builder.build()
        val signEntity: SigEntity? =
            HttpSignInterceptor.signRequest(request, params.values.toTypedArray())
        if (signEntity != null) {
            bodyBuilder.add("sig", signEntity.sig)
            bodyBuilder.add("sigVersion", signEntity.sigVersion)
            bodyBuilder.add("sigTime", signEntity.sigTime)
        }
        builder.post(bodyBuilder.build())
        request = builder.build()
        // proceed passes the refresh request to the interceptors after this one, not back through
        // this interceptor, so it cannot start another refresh.
        val realResponse = chain.proceed(request)
        val responseBody: ResponseBody? = realResponse.body
        val responseStr: String? = responseBody?.string()
        AccountSdkLog.d("refreshToken")

        try {
            val type =
                object : TypeToken<AccountApiResult<AccountSdkRefreshTokenBean.ResponseBean?>?>() {}.type
            refreshTokenResultBean =
                AccountSdkJsonUtil.fromJson<AccountApiResult<AccountSdkRefreshTokenBean.ResponseBean>>(responseStr, type)!!
        } catch (e: Exception) {
            // A missing or unparseable body is replaced with a result holding a default meta, so
            // the code below never dereferences null.
            refreshTokenResultBean = AccountApiResult(AccountApiResult.MetaBean())
        }
        // On success, the token fields are copied into a login bean and stored for the host client
        // id, and the new access token becomes the return value.
        if (refreshTokenResultBean.isSuccessful()) {
            val fixedBean = AccountSdkLoginSuccessBean()
            fixedBean.access_token =
                refreshTokenResultBean.response!!.access_token
            fixedBean.expires_at =
                refreshTokenResultBean.response.expires_at
            fixedBean.refresh_token =
                refreshTokenResultBean.response.refresh_token
            fixedBean.refresh_expires_at =
                refreshTokenResultBean.response.refresh_expires_at
            fixedBean.refresh_time =
                refreshTokenResultBean.response.refresh_time
            fixedBean.webview_token =
                refreshTokenResultBean.response.webviewToken
            AccountSdkTokenKeeperUtils.refreshAccessToken(
                fixedBean,
                MTAccount.getHostClientId()
            )
            retToken = refreshTokenResultBean.response.access_token
        } else {
            val metaDataBean = refreshTokenResultBean.meta
            // Codes 10109 and 10111 clear the stored token, and 10112 is reported with the old
            // bean and MTAccount.exception. In every failure case, including other codes, null is
            // returned, so callers skip the resend.
            when (metaDataBean.code) {
                10109 -> {
                    AccountSdkTokenKeeperUtils.clear(MTAccount.getHostClientId())
                }
                10111 -> {
                    AccountSdkTokenKeeperUtils.clear(MTAccount.getHostClientId())
                }
                10112 -> {
                    AccountLogReport.report(
                        AccountLogReport.Level.E,
                        AccountLogReport.Sense.REFRESH_TOKEN,
                        AccountLogReport.Field.ERROR_INFO,
                        "refresh_token",
                        oldOauthBean.toString() + ", " + AccountLogReport.convert2String(
                            MTAccount.exception
                        )
                    )
                }
                else -> {
                }
            }
        }
        realResponse.close()
        AccountSdkLog.d("RefreshTokenInterceptor refreshToken ")
        return retToken
    }

    companion object {
        @JvmStatic
        var enabled = true
        /**
         * Header names that callers set to opt out of parts of intercept.
         */
        const val KEY_IGNORE_ACCESS_TOKEN = "Ignore_Access_Token"
        const val KEY_IGNORE_REFRESH_TOKEN = "Ignore_Refresh_Token"
        const val KEY_SKIP_SIG = "Skip_Sig"
        /**
         * A static single-permit semaphore shared by every instance, so refresh work is serialised
         * across all clients that use this interceptor.
         */
        private val semaphore = Semaphore(1)
    }
}
