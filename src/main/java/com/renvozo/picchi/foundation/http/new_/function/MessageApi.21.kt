package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.businessv2.main.message.CreatePresetMessageReq
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object MessageApi {

    suspend fun createPresetMessage(req: CreatePresetMessageReq?): OperationResult<CreateMessageRes> {
        val api = "createPresetMessage"
        try {
            // Returns early without building a request when no network is detected.
            if (!Picchi.networkDetectionHolder.isNetworkAvailable()) {
                PicchiLogger.instance.warn("HttpApiV2", "$api network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.httpClient
            val url = presetUrl()
            val response = client.request(url) {
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                setBody(req)
                timeout {
                    requestTimeoutMillis = TimeoutConfigThree.requestTimeoutMillis
                    connectTimeoutMillis = TimeoutConfigThree.connectTimeoutMillis
                    socketTimeoutMillis = TimeoutConfigThree.socketTimeoutMillis
                }
                method = HttpMethod.Post
            }
            // The body is decoded before the status is checked, so a non-2xx reply whose body does
            // not parse as CommonResponse throws and lands in the generic Exception branch.
            val result = response.call.body<CommonResponse<CreateMessageRes>>()
            val code = result.code
            // Success needs both an HTTP 2xx status and a body code of 0. A null data with code 0
            // falls through and becomes an ErrorResult carrying code 0.
            if (response.status.isSuccess() && code == 0 ) {
                val res = result.data
                if (res != null) {
                    return OperationResult.SuccessResult(res)
                }
            }
            PicchiLogger.instance.warn("MessageApi", "createPresetMessage error:$result")
            return OperationResult.ErrorResult(code, result.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$api request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$api connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$api socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Network failures are mapped to NETWORK_ERROR without being reported to the driver;
            // only other exceptions are reported.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.instance.warn("HttpApiV2", "$api network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }

            // Unexpected failure: log it and report it before returning a generic error
            PicchiLogger.instance.logError("HttpApiV2", "$api error: $e")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$api] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            // A null exception message becomes an empty string.
            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }

}
