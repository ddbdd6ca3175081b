package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.UpdateMessagesReq
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import com.renvozo.picchi.foundation.http.SimpleResponse

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import java.net.SocketTimeoutException

internal object MessageApi {

    // Posts the update to the message endpoint and maps the server reply and
    // transport failures to an operation result.
    suspend fun updateMessage(
        data: UpdateMessagesReq
    ): OperationResult<Unit> {
        val apiName = "updateMessage"
        try {
            // Returns before any request is built when no network is detected, using the same code
            // as transport failures.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$apiName network is not available")
                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network is not available",
                )
            }
            val client = Picchi.httpClientHolder.getClient()
            val httpResponse = client.post {
                url(batchUpdateUrl())
                contentType(ContentType.Application.Json)
                setBody(data)
            }
            // The body is read before the status is checked. A non-2xx reply whose body does not
            // parse as SimpleResponse throws and is handled by the catch blocks below.
            val response = httpResponse.body<SimpleResponse>()
            // Success needs both a 2xx status and a body code of 0. A 2xx reply with a non-zero
            // code still fails, and carries the server's code and message.
            return if (httpResponse.status.isSuccess() && response.code == 0) {
                OperationResult.SuccessResult(Unit)
            } else {
                PicchiLogger.warn("MessageApi", "updateMessage error:$response")
                OperationResult.ErrorResult(
                    code = response.code,
                    message = response.message
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName request timeout error: $e")
            return OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "request timeout",
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName connect timeout error: $e")
            return OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "connect timeout",
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName socket timeout error: $e")
            return OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "socket timeout",
            )
        } catch (e: Exception) {
            // The timeout catches must stay ahead of this one, or Exception would absorb them and
            // they would lose their specific messages.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$apiName network error: $e")
                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network error",
                )
            } else {
                PicchiLogger.warn("HttpApiV2", "$apiName error: $e")
                // Only failures not classed as network errors are reported; network failures are
                // logged only.
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$apiName] API_UNEXPECTED_ERROR: ${
                            e.exceptionSimpleName()
                        }: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR,
                    )
                )
                // A null exception message becomes an empty string.
                return OperationResult.ErrorResult(
                    code = ErrorCode.API_UNEXPECTED_ERROR,
                    message = e.message ?: "",
                )
            }
        }
    }

}
