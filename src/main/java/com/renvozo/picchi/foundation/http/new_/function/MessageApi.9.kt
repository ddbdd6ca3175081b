package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.OperationResult.ErrorResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.CancelMessageReq
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import com.renvozo.picchi.foundation.http.SimpleResponse

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import java.net.SocketTimeoutException

object MessageApi {

    suspend fun cancelCreatorDNALiveMessages(req: CancelMessageReq?): OperationResult<Unit> {
        val method = "cancelCreatorDNALiveMessages"
        return try {
            // When offline, this returns before a client is obtained, and nothing is reported to
            // the driver.
            if (!Picchi.networkDetectionHolder.available()) {
                PicchiLogger.warn("HttpApiV2","${method} network is not available")
                return ErrorResult(
                    code = ErrorCode.NETWORK_ERROR, message = "network is not available"
                )
            }

            val httpClient = Picchi.httpClientHolder.obtain()
            val urlString = cancelCreatorDnaLiveUrl()
            val response = httpClient.post {
                method = HttpMethod.Post
                url(urlString)
                contentType(ContentType.Application.Json)
                setBody(req)
            }
            // The body is parsed before the status is checked, so a non-2xx reply whose body
            // doesn't parse as SimpleResponse throws and is handled by the catch blocks below.
            val apiResp: SimpleResponse = response.body()
            val code = apiResp.code
            return when {
                // Success needs both an HTTP 2xx status and a body code of 0. A 2xx reply with a
                // nonzero code still returns an error carrying the server's own code and message.
                response.status.isSuccess() && code == 0 -> SuccessResult(Unit)
                else -> {
                    val msg = "${method} error:$apiResp"
                    PicchiLogger.warn("MessageApi", msg)
                    ErrorResult(code = code, message = apiResp.message)
                }
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2","$method request timeout error: $e")
            ErrorResult(
                code = ErrorCode.NETWORK_ERROR, message = "request timeout"
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2","$method connect timeout error: $e")
            ErrorResult(
                code = ErrorCode.NETWORK_ERROR, message = "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2","$method socket timeout error: $e")
            ErrorResult(
                code = ErrorCode.NETWORK_ERROR, message = "socket timeout"
            )
        } catch (e: Exception) {
            // Only failures that aren't network-related are reported to the driver. Timeouts and
            // network errors all become NETWORK_ERROR and are only logged.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2","$method network error: $e")
                ErrorResult(code = ErrorCode.NETWORK_ERROR, message = "network error")
            } else {
                PicchiLogger.warn("HttpApiV2","$method error: $e")
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$method] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                    )
                )
                // A null exception message becomes an empty string.
                ErrorResult(
                    code = ErrorCode.API_UNEXPECTED_ERROR, message = e.message ?: ""
                )
            }
        }
    }

}
