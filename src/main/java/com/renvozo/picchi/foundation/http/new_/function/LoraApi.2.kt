package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.business.main.lora.LoraSatisfactionEntryRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object LoraApi {

    suspend fun checkShouldShowSatisfactionEntry(taskId: String): OperationResult<LoraSatisfactionEntryRes> {
        // An empty taskId returns an error before the network check, so no request is made.
        if (taskId.isEmpty()) {
            return OperationResult.ErrorResult(errorMessage = "taskId is empty")
        }

        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "checkShouldShowSatisfactionEntry network is not available")
                return OperationResult.ErrorResult(errorCode = ErrorCode.NETWORK_ERROR, errorMessage = "network is not available")
            }

            val response = Picchi.httpClientV2.post(getSatisfactionBadgeUrl()) {
                parameter("task_id", taskId)
            }

            // The body is parsed before the status is checked. If a non-2xx body does not parse as
            // CommonResponse, the generic Exception branch handles it.
            val responseData: CommonResponse<LoraSatisfactionEntryRes> = response.body()
            val message = responseData.message
            val errorCode = responseData.code

            // Success needs HTTP 2xx, code 0 and non-null data. If the server sends code 0 with
            // null data, the result is an ErrorResult with errorCode 0 and the server's message.
            if (response.status.isSuccess() && errorCode == 0) {
                val data = responseData.data
                if (data != null) {
                    return OperationResult.SuccessResult(result = data)
                }
            }

            PicchiLogger.warn("LoraApi", "checkShouldShowSatisfactionEntry error: code=$errorCode, msg=$message")
            return OperationResult.ErrorResult(errorCode = errorCode, errorMessage = message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "checkShouldShowSatisfactionEntry request timeout error: $e")
            return OperationResult.ErrorResult(errorCode = ErrorCode.NETWORK_ERROR, errorMessage = "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "checkShouldShowSatisfactionEntry connect timeout error: $e")
            return OperationResult.ErrorResult(errorCode = ErrorCode.NETWORK_ERROR, errorMessage = "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "checkShouldShowSatisfactionEntry socket timeout error: $e")
            return OperationResult.ErrorResult(errorCode = ErrorCode.NETWORK_ERROR, errorMessage = "socket timeout")
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "checkShouldShowSatisfactionEntry network error: $e")
                return OperationResult.ErrorResult(errorCode = ErrorCode.NETWORK_ERROR, errorMessage = "network error")
            }
            // Only errors that are not network errors reach here and get reported through
            // reportToDriver.
            PicchiLogger.error("HttpApiV2", "checkShouldShowSatisfactionEntry error: $e")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[checkShouldShowSatisfactionEntry] API_UNEXPECTED_ERROR: ${e::class.simpleName}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR,
                )
            )
            // A null exception message becomes an empty string.
            return OperationResult.ErrorResult(errorCode = ErrorCode.API_UNEXPECTED_ERROR, errorMessage = e.message ?: "")
        }
    }
}
