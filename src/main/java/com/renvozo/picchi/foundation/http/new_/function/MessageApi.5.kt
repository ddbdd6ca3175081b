package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.businessv2.main.message.PollLoraMessageRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object MessageApi {
    private const val TAG = "MessageApi"

    /**
     * 轮询LORA任务，获取最终结果
     */
    suspend fun pollLoraMessageTask(projectId: String): OperationResult<PollLoraMessageRes> {
        val apiName = "pollLoraMessageTask"
        try {
            // When offline, this returns before any request is built.
            if (!Picchi.networkDetectionHolder.isNetworkAvailable()) {
                PicchiLogger.w("HttpApiV2", "$apiName network is not available")
                return OperationResult.ErrorResult(
                    errorCode = ErrorCode.NETWORK_ERROR,
                    errorMsg = "network is not available"
                )
            }
            val httpClient = Picchi.httpClientHolder.getHttpClient()
            val response: HttpResponse = httpClient.get(loraInferItemUrl(projectId))
            // The body is decoded before the status is checked. If a body cannot be read as
            // CommonResponse, it throws into the generic Exception branch.
            val result = response.body<CommonResponse<PollLoraMessageRes>>()
            val code = result.code
            // Success needs all three: a 2xx status, a body code of 0 and non-null data. With code
            // 0 but null data, the code falls through and returns an ErrorResult with errorCode 0.
            if (response.status.isSuccess() && code == 0) {
                result.data?.let {
                    return OperationResult.SuccessResult(it)
                }
            }
            PicchiLogger.w(TAG, "$apiName error:$result")
            return OperationResult.ErrorResult(
                errorCode = code,
                errorMsg = result.message
            )
        } catch (e: HttpRequestTimeoutException) {
            val errorDesc = "$apiName request timeout error: $e"
            PicchiLogger.w("HttpApiV2", errorDesc)
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            val errorDesc = "$apiName connect timeout error: $e"
            PicchiLogger.w("HttpApiV2", errorDesc)
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            val errorDesc = "$apiName socket timeout error: $e"
            PicchiLogger.w("HttpApiV2", errorDesc)
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                val errorDesc = "$apiName network error: $e"
                PicchiLogger.w("HttpApiV2", errorDesc)
                return OperationResult.ErrorResult(
                    errorCode = ErrorCode.NETWORK_ERROR,
                    errorMsg = "network error"
                )
            } else {
                PicchiLogger.w("HttpApiV2", "$apiName error: $e")
                // Only non-network failures are reported. Network failures are just logged.
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[${apiName}] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                    )
                )
                return OperationResult.ErrorResult(
                    errorCode = ErrorCode.API_UNEXPECTED_ERROR,
                    errorMsg = e.message ?: ""
                )
            }
        }
    }
}
