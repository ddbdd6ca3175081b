package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.businessv2.main.message.CreateAgentEditMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object MessageApi {

    suspend fun createAgentEditMessage(req: CreateAgentEditMessageReq?): OperationResult<CreateMessageRes> {
        val functionName = "createAgentEditMessage"
        try {
            // Returns early without building a client when the network is unavailable.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.instance.warn("HttpApiV2", "createAgentEditMessage network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client: HttpClient = Picchi.httpClientHolder.client()

            val url = agentEditUrl()
            val response: HttpResponse = client.post {
                method = HttpMethod.Post
                url(url)
                contentType(ContentType.Application.Json)
                setBody(req)
                // Timeout values come from timeoutConfig() for this request only.
                timeout { timeoutConfig() }
            }

            // The body is parsed before the status is checked, so an error response whose body
            // does not parse as CommonResponse throws and ends in the generic catch below.
            val commonResponse = response.call.body<CommonResponse<CreateMessageRes>>()
            val code = commonResponse.code
            // Success needs an HTTP success status, business code 0 and a non-null payload
            if (!response.status.isSuccess() || code != 0
                || null == commonResponse.data
            ) {
                PicchiLogger.instance.warn("MessageApi", "createAgentEditMessage error:$commonResponse")
                // The business code is passed through as the error code, so it can be 0 when only
                // the payload is missing.
                return OperationResult.ErrorResult(code, commonResponse.message)
            }

            return OperationResult.SuccessResult(data = commonResponse.data)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$functionName request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$functionName connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$functionName socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Network failures return NETWORK_ERROR without a report, so only unexpected errors
            // reach reportToDriver.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.instance.warn("HttpApiV2", "$functionName network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }

            PicchiLogger.instance.error("HttpApiV2", "$functionName error: $e")

            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$functionName] API_UNEXPECTED_ERROR:" +
                        " ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )

            // An exception with no message gives an empty error message.
            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }

}
