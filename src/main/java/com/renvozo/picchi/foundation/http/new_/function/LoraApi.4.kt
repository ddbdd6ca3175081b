package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraReplyPopupConsumeReq
import com.renvozo.picchi.business.main.lora.LoraReplyPopupConsumeRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object LoraApi {

    private const val TAG = "HttpApiV2"

    /**
     * 上报回复弹窗被消费
     */
    suspend fun consumeLoraReplyPopup(taskId: String): OperationResult<LoraReplyPopupConsumeRes> {
        // An empty taskId fails before the network check and sends no request.
        if (taskId.isEmpty()) {
            return OperationResult.ErrorResult("taskId is empty")
        }

        val methodName = "consumeLoraReplyPopup"
        return try {
            // When offline, this returns NETWORK_ERROR and sends nothing.
            if (!Picchi.networkDetectionHolder.isNetworkAvailable) {
                PicchiLogger.warn(TAG, "$methodName network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.client
            val url = getReplyPopupConsumeUrl()
            val response: HttpResponse = client.post {
                method = HttpMethod.Post
                url(url)
                contentType(ContentType.Application.Json)
                setBody(LoraReplyPopupConsumeReq(taskId = taskId))
            }
            val apiResponse: CommonResponse<LoraReplyPopupConsumeRes> = response.body()
            val code = apiResponse.code
            val message = apiResponse.message
            // Success needs a 2xx status, body code 0 and non-null data together. A 2xx reply with
            // code 0 but no data still returns an error.
            if (response.status.isSuccess() && code == 0 && apiResponse.data != null) {
                OperationResult.SuccessResult(apiResponse.data)
            } else {
                PicchiLogger.warn("LoraApi", "$methodName error: code=$code, msg=$message")
                // These failures carry the server's own code and message rather than
                // NETWORK_ERROR.
                OperationResult.ErrorResult(code, message)
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn(TAG, "$methodName request timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn(TAG, "$methodName connect timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn(TAG, "$methodName socket timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn(TAG, "$methodName network error: $e")
                OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.warn(TAG, "$methodName error: $e")
                val errorCode = ErrorCode.API_UNEXPECTED_ERROR
                // Only failures not recognised as network errors are reported; network errors are
                // just logged.
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$methodName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to "$errorCode"
                    )
                )
                // A null exception message becomes an empty string.
                val errorMsg = e.message ?: ""
                OperationResult.ErrorResult(errorCode, errorMsg)
            }
        }
    }

}
