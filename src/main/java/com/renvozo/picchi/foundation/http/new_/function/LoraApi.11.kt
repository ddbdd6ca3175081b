package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraExtrasReq
import com.renvozo.picchi.business.main.lora.LoraExtrasRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.isNetworkError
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

object LoraApi {

    /**
     * 更新 LoRA extras，并把请求结果或错误转换为 OperationResult
     */
    suspend fun updateLoraExtras(loraExtrasReq: LoraExtrasReq): OperationResult<LoraExtrasRes> {
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "updateLoraExtras network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.getClient()
            val url = getUpdateExtrasUrl()
            val response = client.post {
                method = HttpMethod.Post
                url(url)
                contentType(ContentType.Application.Json)
                setBody(loraExtrasReq)
            }
            // The body is parsed before the status is checked, so a non-2xx reply whose body does
            // not fit CommonResponse throws and is handled by the catch blocks below.
            val commonLoraExtrasResponse = response.call.body<CommonResponse<LoraExtrasRes>>()
            val message = commonLoraExtrasResponse.message
            val code = commonLoraExtrasResponse.code
            // Success needs all three: a 2xx status, code 0 and non-null data. Anything else falls
            // through to the error result with the server's code and message.
            if (response.status.isSuccess() && code == 0) {
                commonLoraExtrasResponse.data?.let {
                    return OperationResult.SuccessResult2(data = it)
                }
            }
            PicchiLogger.warn("LoraApi", "updateLoraExtras error: code=$code, msg=${commonLoraExtrasResponse.message}")
            return OperationResult.ErrorResult(code, message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "updateLoraExtras request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "updateLoraExtras connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "updateLoraExtras socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Connectivity failures map to NETWORK_ERROR and are not reported. Only other
            // exceptions are reported as API_UNEXPECTED_ERROR.
            if (e.isNetworkError()) {
                PicchiLogger.warn("HttpApiV2", "updateLoraExtras network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "updateLoraExtras error: $e")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[updateLoraExtras] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: " + e.message,
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            // A null exception message becomes an empty string.
            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }
}
