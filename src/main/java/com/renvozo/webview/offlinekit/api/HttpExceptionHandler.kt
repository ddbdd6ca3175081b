/*
 * Runs suspend network calls and turns thrown exceptions into return values, so callers never have
 * to catch them.
 */
package com.renvozo.webview.offlinekit.api

import com.renvozo.webview.offlinekit.bean.ApiResult
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException

/**
 * HTTP 异常统一处理器
 */
object HttpExceptionHandler {

    /**
     * HttpException and other IOExceptions both map to code 101, JSONException maps to 102, and
     * any other exception maps to 100003 with its text; HttpException is caught first, so it gets
     * its own message showing the status code.
     */
    suspend fun <T> handle(block: suspend () -> ApiResult<T>): ApiResult<T> =
            try {
                block()
            } catch (e: HttpException) {
                ApiResult(101, "http code ${e.code()}")
            } catch (e: JSONException) {
                ApiResult(102, "json parser fail: ${e.message}")
            } catch (e: IOException) {
                ApiResult(101, "io exception: ${e.message}")
            } catch (e: Exception) {
                ApiResult(100003, "unknown exception : $e")
            }

    /**
     * Returns null for any exception, so a null result cannot tell a failure apart from a block
     * that itself returned null.
     */
    suspend fun <T> handle1(block: suspend () -> T?): T? =
            try {
                block()
            } catch (e: Exception) {
                null
            }
}
