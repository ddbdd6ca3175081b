package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraFeedbackRecordRes
import com.renvozo.picchi.business.main.lora.LoraFeedbackUpdateReq
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.HttpClient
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

object LoraApi {
    // Sends a lora feedback update request and maps the response, or the failure, to an operation result.
    suspend fun updateLoraFeedback(taskId: String, images: ArrayList<String>,reason: String): OperationResult<LoraFeedbackRecordRes> {
        // An empty taskId is rejected before the network check, so no request is sent.
        if (taskId.isEmpty()) {
            return OperationResult.ErrorResult("taskId is empty")
        }
        val methodName = "updateLoraFeedback"

        return try {
            // When offline, this returns at once without creating a client or building the
            // request.
            if (!Picchi.networkDetectionHolder.isNetworkAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$methodName network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client: HttpClient = Picchi.httpClientHolder.client()
            val requestUrl = getFeedbackUpdateUrl()
            val body = LoraFeedbackUpdateReq(
                reason,
                taskId,
                images,
            )

            val response: HttpResponse =
                client.post(requestUrl) {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }

            // The body is parsed whatever the status, so a non-2xx reply whose body does not fit
            // CommonResponse throws here and is handled by the last catch.
            val responseBody = response.call.body<CommonResponse<LoraFeedbackRecordRes>>()
            val message = responseBody.message
            val code = responseBody.code

            // Success needs all three: an HTTP 2xx status, code 0 and non-null data. A 2xx reply
            // with code 0 but no data falls through and is returned as an error carrying code 0.
            if (response.status.isSuccess() && code == 0) {
                responseBody.data?.let {
                    return OperationResult.SuccessResult2(it)
                }
            }
            PicchiLogger.warn("LoraApi", "updateLoraFeedback error: code=$code, msg=$message")
            OperationResult.ErrorResult(code, message)
        }catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2",
                "$methodName request timeout error: $e"
            )
            OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "request timeout"
            )
        }catch (e: ConnectTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2",
                "$methodName connect timeout error: $e"
            )
            OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "connect timeout"
            )
        }catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName socket timeout error: $e")
            OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "socket timeout"
            )
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$methodName network error: $e")
                OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network error"
                )
            } else {
                PicchiLogger.warn("HttpApiV2", "$methodName error: $e")

                // Only failures that are not recognised as network errors are reported, so
                // connectivity problems are logged but never reported.
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$methodName] API_UNEXPECTED_ERROR: ${e::class.simpleName}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.name
                    )
                )

                OperationResult.ErrorResult(
                    ErrorCode.API_UNEXPECTED_ERROR,
                    e.message ?: ""
                )
            }
        }
    }
}
