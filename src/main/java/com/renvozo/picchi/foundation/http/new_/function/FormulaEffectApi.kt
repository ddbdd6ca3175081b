/*
 * Fetches the formula-effect payload as a string and turns its outcomes into an OperationResult.
 * fetchFormulaEffect checks network availability, then calls executeFetchFormulaEffect with the
 * client from Picchi.httpClientHolder. Timeouts and network failures become NETWORK_ERROR, and
 * cancellation is rethrown. Any other exception is reported and becomes API_UNEXPECTED_ERROR.
 * executeFetchFormulaEffect picks the host from Picchi.environment, sends one GET and succeeds
 * only when status, code and data all agree.
 */
package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException

object FormulaEffectApi {
    
    /**
     * Catches nothing itself, so any exception from the request or from decoding the body reaches
     * the caller.
     */
    suspend fun executeFetchFormulaEffect(
        httpClient: HttpClient
    ): OperationResult<String> {
        // Used as an expression with no else branch, so it must cover every PicchiSharedEnv value;
        // a new environment will not compile until it gets a host here.
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.service.example"
            
            PicchiSharedEnv.STAGING -> "https://appapi-beta.service.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.service.example"
        }
        val url = "$baseUrl/api/v1/formula-effect"
        val statement = httpClient.get(url)
        
        // The body is decoded before the status is checked, so an error status still needs a body
        // that decodes as CommonResponse, or the exception reaches the caller.
        val response = statement.call.body<CommonResponse<String>>()
        val httpSuccess = statement.status.isSuccess()
        val data = response.data
        
        // All three checks must pass: for example, HTTP 200 with code 0 but null data falls to
        // ErrorResult carrying code 0.
        return if (httpSuccess && response.code == 0 && data != null) {
            OperationResult.SuccessResult2(data)
        } else {
            PicchiLogger.warn(
                tag = "FormulaEffectApi",
                content = "fetchFormulaEffect error:$response"
            )
            OperationResult.ErrorResult(response.code, response.message)
        }
    }
    
    /**
     * 获取公式效果
     */
    suspend fun fetchFormulaEffect(): OperationResult<String> {
        val tag = "HttpApiV2"
        val apiName = "fetchFormulaEffect"
        return try {
            // Returning inside try means no request is sent and nothing is thrown when the device
            // is offline.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn(
                    tag = tag,
                    content = "fetchFormulaEffect network is not available"
                )
                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network is not available"
                )
            }
            executeFetchFormulaEffect(httpClient = Picchi.httpClientHolder.get())
        } catch (e: HttpRequestTimeoutException) {
            // The three timeout catches differ only in log text and message; each returns
            // NETWORK_ERROR.
            PicchiLogger.warn(
                tag = tag,
                content = "$apiName request timeout error: $e"
            )
            OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "request timeout"
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn(
                tag = tag,
                content = "$apiName connect timeout error: $e"
            )
            OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn(
                tag = tag,
                content = "$apiName socket timeout error: $e"
            )
            OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "socket timeout"
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed by the generic Exception catch
            // that follows.
            throw e
        } catch (e: Exception) {
            // Network-type failures are logged and returned as NETWORK_ERROR without being
            // reported.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn(
                    tag = tag,
                    content = "$apiName network error: $e"
                )
                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network error"
                )
            }
            PicchiLogger.warn(
                tag = tag,
                content = "$apiName error: $e"
            )
            // Only exceptions outside the cases above reach this report.
            Picchi.mainCase.reportToDriver(
                map = mapOf(
                    "name" to tag,
                    "desc" to "[$apiName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.toString(),
                )
            )
            // A null exception message becomes an empty string.
            OperationResult.ErrorResult(
                code = ErrorCode.API_UNEXPECTED_ERROR,
                message = e.message.orEmpty(),
            )
        }
    }
}
