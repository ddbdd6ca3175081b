package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.business.main.lora.LoraFeedbackDismissReq
import com.renvozo.picchi.business.main.lora.LoraFeedbackDismissRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.network.sockets.ConnectTimeoutException

// Satisfaction-feedback dismissal: validates the task id, sends the dismiss request, maps the
// response to a result, and turns failures into logged error results.
object LoraApi {
    suspend fun dismissSatisfactionFeedback(taskId: String): OperationResult<LoraFeedbackDismissRes> {
        val operationName = "dismissSatisfactionFeedback"
        try {
            // An empty id is rejected before the network check or any request. This result has no
            // error code.
            if (taskId.isEmpty()) {
                return OperationResult.ErrorResult(
                    "taskId is empty"
                )
            }
            // When offline, it returns early without getting a client or sending anything.
            if (Picchi.networkDetectionHolder.isNetworkAvailable().not()) {
                PicchiLogger.warn(
                    "HttpApiV2",
                    "dismissSatisfactionFeedback network is not available"
                )
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }
            val httpClientHolder = Picchi.httpClientHolder.getClient()
            val feedbackDismissUrl = getFeedbackDismissUrl()
            val response =
                httpClientHolder.post(feedbackDismissUrl) {
                    contentType(ContentType.Application.Json)
                    setBody(LoraFeedbackDismissReq(taskId))
                }

            // The body is read whatever the status, so an error body that cannot be read as
            // CommonResponse throws and is handled by the generic catch.
            val commonResponse = response.body<CommonResponse<LoraFeedbackDismissRes>>()
            val code = commonResponse.code
            val msg = commonResponse.message

            // Success needs both an HTTP 2xx status and code 0. A null data with code 0 still
            // falls through to the error result below, carrying code 0.
            if (response.status.isSuccess() && code == 0) {
                commonResponse.data?.let { return OperationResult.SuccessResult(it) }
            }

            PicchiLogger.warn(
                "LoraApi",
                "dismissSatisfactionFeedback error: code=${code}, msg=${msg}"
            )
            return OperationResult.ErrorResult(code, msg)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2",
                "${operationName} request timeout error: $e"
            )
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2",
                "${operationName} connect timeout error: $e"
            )
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2",
                "${operationName} socket timeout error: $e"
            )
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Network failures are returned as NETWORK_ERROR without a report. Only other
            // exceptions reach MainCase.reportToDriver.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn(
                    "HttpApiV2",
                    "${operationName} network error: $e"
                )

                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.warn(
                "HttpApiV2",
                "${operationName} error: $e"
            )

            val errorCode = ErrorCode.API_UNEXPECTED_ERROR
            MainCase.reportToDriver(
                Picchi.mainCase,
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[${operationName}] API_UNEXPECTED_ERROR: ${ExceptionNameUtil.exceptionSimpleName(e)}: ${e.message}",
                    "errorCode" to errorCode
                )
            )
            // A null exception message becomes an empty string.
            return OperationResult.ErrorResult(errorCode, e.message ?: "")
        }
    }

}
