package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.business.main.lora.LoraFeedbackCreateReq
import com.renvozo.picchi.business.main.lora.LoraFeedbackRecordRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.isNetworkError
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.SocketTimeoutException

internal object LoraApi {
    suspend fun createLoraFeedback(
        satisfaction: Int,
        taskId: String, // 任务id
        gid: String,
    ): OperationResult<LoraFeedbackRecordRes> {

        // Empty ids are rejected before the network check, so no request is sent; an empty taskId
        // is not logged, an empty gid is.
        if (taskId.isEmpty()) {
            return OperationResult.ErrorResult("taskId is empty")
        }

        if (gid.isEmpty()) {
            PicchiLogger.warn("LoraApi", "createLoraFeedback: gid is empty")
            return OperationResult.ErrorResult("gid is empty")
        }

        val fName = "createLoraFeedback"

        try {

            // 网络情况检测
            if (!Picchi.networkDetectionHolder.isNetworkAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$fName network is not available")
                // Returns before the client is fetched, so nothing is sent while offline.
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }

            val client = Picchi.httpClientHolder.getHttpClient()

            val url = getFeedbackCreateUrl()

            val response: HttpResponse = client.request(url) {
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                setBody(LoraFeedbackCreateReq(gid = gid, feedback = satisfaction, taskId = taskId))
                method = HttpMethod.Post
            }

            val conData = response.body<CommonResponse<LoraFeedbackRecordRes>>()
            val code = conData.code
            val error = conData.message

            // Success needs this check on the response, a code of 0 and non-null data; anything
            // else falls through to the error result below.
            if (com.google.common.base.a_2.c(response.f()) && code == 0) {
                val data = conData.data
                if (data != null) {
                    return OperationResult.SuccessResult(data)
                }
            }

            PicchiLogger.warn("LoraApi", "createLoraFeedback error: code=$code, msg=$error")
            // A code-0 response with null data also ends here, so an error result can carry code
            // 0.
            return OperationResult.ErrorResult(code, error)
        } catch (e: io.ktor.client.plugins.HttpRequestTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2", "$fName request timeout error: $e"
            )
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "request timeout"
            )
        } catch (e: io.ktor.client.network.sockets.ConnectTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2", "$fName connect timeout error: $e"
            )
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2", "$fName socket timeout error: $e"
            )
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "socket timeout"
            )
        } catch (e: Exception) {
            // Failures classified as network errors map to NETWORK_ERROR and are not reported;
            // only the rest go to the driver report.
            if (e.isNetworkError()) {
                PicchiLogger.warn(
                    "HttpApiV2", "$fName network error: $e"
                )
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network error"
                )
            }

            PicchiLogger.logError("HttpApiV2", "$fName error: ", e)
            MainCase.reportToDriver(
                Picchi.mainCase, mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$fName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            // A null exception message becomes an empty string.
            return OperationResult.ErrorResult(
                ErrorCode.API_UNEXPECTED_ERROR,
                e.message ?: ""
            )
        }
    }

}
