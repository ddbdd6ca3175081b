/*
 * Fetches popup distribution info from an environment-specific endpoint and turns the outcome into
 * an OperationResult. getPopupDistribution checks connectivity, resolves the URL through
 * getPopupDistributionUrl, decodes the body as CommonResponse and succeeds only when HTTP status
 * and body code both agree. Timeouts and recognised network errors map to NETWORK_ERROR, other
 * exceptions are logged, reported and returned as API_UNEXPECTED_ERROR, and cancellation is
 * rethrown.
 */
package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.popup.PopupDistributionInfo
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException

object PopupDistributionApi {

    /**
     * 弹窗分发API地址
     */
    fun getPopupDistributionUrl(): String {
        // The when has no else branch, so it compiles only because these four values cover every
        // environment; DEBUG and TEST share the pre host.
        return when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example" + "/api/v1/popup-distribution"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example" + "/api/v1/popup-distribution"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example" + "/api/v1/popup-distribution"
        }
    }

    /**
     * 获取弹窗分发信息
     * GET {domain}/api/v1/popup-distribution
     */
    suspend fun getPopupDistribution(): OperationResult<PopupDistributionInfo> {
        val methodName = "getPopupDistribution"
        try {
            // Returns NETWORK_ERROR before any request is built when offline, without throwing.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "getPopupDistribution network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val httpClient = Picchi.httpClientHolder.get()
            val url = getPopupDistributionUrl()

            // The empty block sends the request with only the client's defaults.
            val httpResponse = httpClient.get(url) {
            }
            // The body is decoded whatever the HTTP status, so a non-2xx reply with a parseable
            // body still supplies its code and message; a decode failure reaches the generic
            // Exception branch.
            val response = httpResponse.body<CommonResponse<PopupDistributionInfo>>()

            val code = response.code
            // Success needs a 2xx status, code 0 and non-null data; for example HTTP 200 with code
            // 0 but null data falls through and returns an error carrying code 0.
            if (httpResponse.status.isSuccess() && code == 0) {
                response.data?.let { data ->
                    return OperationResult.SuccessResult2(data)
                }
            }

            val error = "getPopupDistribution error:$response"
            PicchiLogger.warn("PopupDistributionApi", error)
            return OperationResult.ErrorResult(code, response.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$methodName network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }

            PicchiLogger.error("HttpApiV2", "$methodName error: $e")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$methodName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value,
                )
            )
            // An exception without a message yields an empty string.
            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }
}
