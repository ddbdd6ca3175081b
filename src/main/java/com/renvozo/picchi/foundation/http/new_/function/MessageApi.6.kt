package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.SettleDeferredDebtReq
import com.renvozo.picchi.businessv2.main.message.SettleDeferredDebtRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

internal object MessageApi {
    // Sends the deferred-debt settlement and turns the outcome into an operation result.
    suspend fun settleDeferredDebt(req: SettleDeferredDebtReq): OperationResult<SettleDeferredDebtRes> {
        val fun_name = "settleDeferredDebt"
        try {
            val networkAvailable = Picchi.network.isAvailable()
            // Offline, no request is sent, and the result carries the same NETWORK_ERROR code as
            // the timeouts, so callers tell them apart only by message.
            if (!networkAvailable) {
                PicchiLogger.w("HttpApiV2", "settleDeferredDebt network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }

            val client = Picchi.httpClient.get()

            val response: HttpResponse =
                client.post(settleDeferredDebtUrl()) {
                    contentType(ContentType.Application.Json)
                    setBody(req)
                }

            // The body is parsed before the status is checked, so a non-2xx reply whose body does
            // not parse as this envelope throws and is handled by the catch blocks.
            val result = response.body<CommonResponse<SettleDeferredDebtRes>>()
            val responseCode = result.code
            // Success needs all three: an HTTP 2xx status, a body code of 0 and non-null data.
            // Anything else falls through to the error result below with the server's code and
            // message.
            if (response.status.isSuccess() && responseCode == 0) {
                val data = result.data
                if (data != null) {
                    return OperationResult.SuccessResult2(data)
                }
            }
            PicchiLogger.w("MessageApi", "settleDeferredDebt error:$result")
            return OperationResult.ErrorResult(responseCode, result.message)

        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.w("HttpApiV2", "$fun_name request timeout error: $e")
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "request timeout"
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.w("HttpApiV2", "$fun_name connect timeout error: $e")
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.w("HttpApiV2", "$fun_name socket timeout error: $e")
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "socket timeout"
            )
        } catch (e: Exception) {
            // Only failures not classified as network errors are reported to the driver; network
            // failures map to NETWORK_ERROR like the timeouts above.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.w("HttpApiV2", "$fun_name network error: $e")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network error"
                )
            } else {
                PicchiLogger.w("HttpApiV2", "$fun_name error: $e")
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to (
                                "[$fun_name] API_UNEXPECTED_ERROR: " +
                                        "${e.exceptionSimpleName()}: ${e.message}"
                                ),
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                    )
                )
                // A null exception message becomes an empty string.
                return OperationResult.ErrorResult(
                    ErrorCode.API_UNEXPECTED_ERROR,
                    e.message.orEmpty()
                )
            }
        }
    }
}
