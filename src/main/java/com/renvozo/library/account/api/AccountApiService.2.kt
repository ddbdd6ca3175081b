package com.renvozo.library.account.api

import android.app.Application
import com.google.gson.JsonSyntaxException
import com.renvozo.library.account.AccountResources
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.util.AccountSdkLog
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

/**
 * Any exception thrown by block becomes a result with code -1 and a localized request-error
 * message, so callers never see a throw from here.
 */
suspend fun <T> Application.handleHttpException(
    path: String,
    zhMode: Boolean = false,
    block: suspend () -> AccountApiResult<T>
): AccountApiResult<T> {
    try {
        return block()
    } catch (e: Exception) {
        //是否需要上报异常
        val shouldReport = when (e) {
            is UnknownHostException, is ConnectException, is SSLHandshakeException, is CancellationException, is SocketTimeoutException -> {
                false
            }
            is JsonSyntaxException, is HttpException -> {
                true
            }
            is SocketException, is IOException -> {
                false
            }
            else -> {
                true
            }
        }
        // Every failure is logged, but only JSON parse errors, HTTP status errors and unlisted
        // exception types are reported.
        AccountSdkLog.e("$path $e", e)
        if (shouldReport) AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.REGISTER, AccountLogReport.Field.ERROR_INFO, path, AccountLogReport.convert2String(e))
        // zhMode picks the _zh variant of the message.
        val metaMsg =
            if (zhMode) getString(AccountResources.string.accountsdk_login_request_error_zh) else getString(AccountResources.string.accountsdk_login_request_error)
        return AccountApiResult(AccountApiResult.MetaBean(-1, metaMsg))
    }
}
