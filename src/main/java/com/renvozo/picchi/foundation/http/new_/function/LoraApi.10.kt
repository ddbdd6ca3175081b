package com.renvozo.picchi.foundation.http.new_.function

import com.google.common.base.a_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraAppealSubmitInfo
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import com.renvozo.picchi.foundation.http.SimpleResponse
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.h_2
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo
import java.net.SocketTimeoutException

object LoraApi {

    private const val LOG_TAG = "LoraApi"

    private const val API_LOG_TAG = "HttpApiV2"

    /**
     * Submits a LoRA appeal over HTTP and maps each failure to an error result.
     */
    suspend fun submitAppeal(): OperationResult<Boolean> {
        val operation = "submitLoraAppeal"
        try {
            val isNetworkAvailable = Picchi.networkDetectionHolder.get()
            if (!isNetworkAvailable) {
                PicchiLogger.warn(API_LOG_TAG, "$operation network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val httpClient = Picchi.httpClientHolder.get()
            val url = getAppealUrl()

            val httpResponse = httpClient.post(url) {
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)

                body = h_2.a
                bodyType = typeInfo<LoraAppealSubmitInfo>()
            }

            val httpStatusCode = httpResponse.status

            // The body is read before any status check, so a response that fails to parse as
            // SimpleResponse throws and is handled by the catch blocks below.
            val simpleResponse = httpResponse.body<SimpleResponse>()
            val code = simpleResponse.code
            // Success needs both the a_2.c check on the HTTP status and a body code of 0; anything
            // else returns the body's own code and message.
            if (a_2.c(httpStatusCode) && code == 0) {
                return OperationResult.SuccessResult(true)
            }

            PicchiLogger.warn(LOG_TAG, "submitAppeal error:$simpleResponse")
            return OperationResult.ErrorResult(
                errorCode = code,
                errorMsg = simpleResponse.message,
            )
        } catch (e: HttpRequestTimeoutException) {
            // Each timeout type is caught before the generic Exception handler so it gets its own
            // message; all map to NETWORK_ERROR and are only logged.
            PicchiLogger.warn(API_LOG_TAG, "$operation request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn(API_LOG_TAG, "$operation connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn(API_LOG_TAG, "$operation socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Ktor-originated failures count as network errors and never reach reportError.
            if (NetworkErrorUtils.isFromKtor(e)) {
                PicchiLogger.warn(API_LOG_TAG, "$operation network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }

            PicchiLogger.warn(API_LOG_TAG, "$operation error: $e")

            val errorType = ExceptionNameUtil.getName(e)
            val errorCode = ErrorCode.API_UNEXPECTED_ERROR
            val mainCase = Picchi.mainCase
            val errorArgs = mapOf(
                "name" to API_LOG_TAG,
                "desc" to "[$operation] API_UNEXPECTED_ERROR: $errorType: ${e.message}",
                "errorCode" to errorCode,
            )
            // Only exceptions that are not timeouts or Ktor failures are reported.
            mainCase.reportError(errorArgs)

            // A null exception message becomes an empty string.
            return OperationResult.ErrorResult(errorCode, e.message ?: "")
        }
    }
}
