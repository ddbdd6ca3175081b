package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.PollAnalyticsMessageRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.isNetworkError
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.prepareGet
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object MessageApi {
    /**
     * Polls the analytics message task. Timeouts and network failures map to
     * [ErrorCode.NETWORK_ERROR]; any other failure is reported and maps to
     * [ErrorCode.API_UNEXPECTED_ERROR].
     */
    suspend fun pollAnalyticsMessageTask(projectId: String): OperationResult<PollAnalyticsMessageRes> {
        val apiName = "pollAnalyticsMessageTask"
        // The timeout catches below must stay ahead of the generic Exception catch, because Kotlin
        // uses the first matching clause. Moved after it, they would fall into the generic branch
        // and map by isNetworkError instead.
        try {
            // Checked first so an offline device returns NETWORK_ERROR without getting a client or
            // sending a request.
            if (!Picchi.getNetworkDetectionHolder().isNetworkAvailable()) {
                PicchiLogger.instance.warn("HttpApiV2", "$apiName network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }

            val client = Picchi.getHttpClientHolder().getClient()
            val url = analyticsEventUrl(projectId)

            val httpStatement = client.prepareGet(url)
            val response =
                httpStatement.execute()
            // The body is parsed before the status is checked, so a non-2xx reply whose body does
            // not parse throws and ends up in the catch blocks.
            val commonResponse = response.body<CommonResponse<PollAnalyticsMessageRes>>()
            // Both must hold. A 2xx reply with a nonzero code is still an error.
            val isSuccess =
                response.status.isSuccess() && commonResponse.code == 0
            // A successful code with null data still takes the error branch.
            if (isSuccess && commonResponse.data != null) {
                return OperationResult.SuccessResult2(commonResponse.data)
            } else {
                PicchiLogger.instance.warn(
                    "MessageApi",
                    "$apiName error:$commonResponse"
                )
                return OperationResult.ErrorResult(
                    commonResponse.code,
                    commonResponse.message
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$apiName request timeout error: $e")
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "request timeout"
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$apiName connect timeout error: $e")
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$apiName socket timeout error: $e")
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "socket timeout"
            )
        } catch (e: Exception) {
            // Network-classified failures are only logged. Just the unexpected ones are reported
            // to the driver.
            if (e.isNetworkError) {
                PicchiLogger.instance.warn("HttpApiV2", "$apiName network error: $e")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network error"
                )
            } else {
                PicchiLogger.instance.warn("HttpApiV2", "$apiName error: $e")
                Picchi.getMainCase()
                    .reportToDriver(
                        mapOf(
                            "name" to "HttpApiV2",
                            "desc" to "[$apiName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName}: ${e.message}",
                            "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value,
                        )
                    )
                return OperationResult.ErrorResult(
                    ErrorCode.API_UNEXPECTED_ERROR,
                    e.message.orEmpty()
                )
            }
        }
    }
}
