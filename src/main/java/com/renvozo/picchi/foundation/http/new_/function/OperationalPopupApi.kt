/*
 * Fetches operational popup distribution data over HTTP and turns every outcome into an
 * OperationResult instead of throwing, except for coroutine cancellation. The flow is: check that
 * the network is available, pick a base URL from the environment, build a GET request, then check
 * both the HTTP status and the business code. Timeouts and network failures become NETWORK_ERROR
 * results. Any other exception is logged, reported through mainCase, and returned as
 * API_UNEXPECTED_ERROR.
 */
package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.operationalpopup.OperationalPopupDistributionResponse
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException

internal object OperationalPopupApi {

    /**
     * 获取运营弹窗分发信息
     */
    suspend fun fetchDistribution(triggerPosition: String? = null): OperationResult<OperationalPopupDistributionResponse> {
        // Shared label put into every log line and into the reported error description, so all
        // failures of this call can be traced together.
        val operation = "fetchOperationalPopupDistribution"
        return try {
            val networkAvailable =
                Picchi.networkDetectionHolder.isAvailable()
            // Returns early before any client is obtained or request is built, and the result
            // carries NETWORK_ERROR just like a caught network exception.
            if (!networkAvailable) {
                PicchiLogger.warn("HttpApiV2", "$operation network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR, "network is not available"
                )
            }

            val client = Picchi.httpClientHolder.get()
            // The when has no else branch, so each environment value maps to a host here; DEBUG
            // and TEST share the same base URL.
            val baseUrl = when (Picchi.environment) {
                PicchiSharedEnv.DEBUG  -> "http://api-pre.example"
                PicchiSharedEnv.TEST  -> "http://api-pre.example"
                PicchiSharedEnv.STAGING -> "https://api-beta.example"
                PicchiSharedEnv.PRODUCTION -> "https://api.example"
            }

            val url = "$baseUrl/api/v1/operational-popups/distribution"

            val statement = client.prepareRequest {
                url(url)
                // Null or whitespace-only input sends no trigger_position at all; for example "
                // home " is sent as "home", while "   " is omitted.
                val triggerPositionValue = triggerPosition?.trim().orEmpty()
                if (triggerPositionValue.isNotEmpty()) {
                    parameter("trigger_position", triggerPositionValue)
                }
                method = HttpMethod.Get
            }

            val response = statement.execute()
            // The body is decoded before the status is checked, so a non-2xx response whose body
            // cannot be parsed as CommonResponse throws and lands in the catch blocks.
            val apiResponse = response.body<CommonResponse<OperationalPopupDistributionResponse>>()
            val businessCode = apiResponse.code
            // Both conditions must hold: an HTTP 200 with code 1001 yields ErrorResult(1001,
            // message).
            if (response.status.isSuccess() && businessCode == 0) {
                // A code of 0 with null data still fails, giving ErrorResult with code 0.
                apiResponse.data?.let { OperationResult.SuccessResult(it) }
                    ?: run {

                        PicchiLogger.warn("OperationalPopupApi", "fetchDistribution error: $apiResponse")

                        OperationResult.ErrorResult(businessCode, apiResponse.message)
                    }
            } else {
                PicchiLogger.warn("OperationalPopupApi", "fetchDistribution error: $apiResponse")

                OperationResult.ErrorResult(businessCode, apiResponse.message)
            }
        } catch (error: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$operation request timeout error: $error")
            OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "request timeout",
            )
        } catch (error: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$operation connect timeout error: $error")
            OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "connect timeout",
            )
        } catch (error: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$operation socket timeout error: $error")
            OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "socket timeout",
            )
        } catch (error: CancellationException) {
            // Rethrown so coroutine cancellation propagates; without this the generic catch below
            // would swallow it as an unexpected error.
            throw error
        } catch (error: Exception) {
            // Only exceptions not classified as network errors are logged at error level and
            // reported.
            if (NetworkErrorUtils.isNetworkError(error)) {
                PicchiLogger.warn("HttpApiV2", "$operation network error: $error")
                OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network error",
                )
            } else {
                PicchiLogger.error("HttpApiV2", "$operation error: ", error)
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[${operation}] API_UNEXPECTED_ERROR: ${ExceptionNameUtil.exceptionSimpleName(error)}: ${error.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value,
                    ),
                )
                // If the exception has no message, the result message becomes an empty string.
                OperationResult.ErrorResult(
                    ErrorCode.API_UNEXPECTED_ERROR,
                    error.message.orEmpty(),
                )
            }
        }
    }
}
