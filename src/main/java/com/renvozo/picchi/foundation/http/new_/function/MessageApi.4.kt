package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.businessv2.main.message.PollCreatorDNALiveMessageRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object MessageApi {

    suspend fun pollCreatorDNALiveMessageTask(messageId: String): OperationResult<PollCreatorDNALiveMessageRes> {
        val taskName = "pollCreatorDNALiveMessageTask"
        try {
            if (!Picchi.networkDetectionHolder.isNetworkAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$taskName network is not available")
                return OperationResult.Error(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val httpResponse: HttpResponse = client.get(creatorDnaLiveDetailUrl(messageId))
            // The body is parsed before the status is checked, so an error reply whose body does
            // not fit CommonResponse throws and is handled by the catch blocks.
            val response: CommonResponse<PollCreatorDNALiveMessageRes> = httpResponse.call.body()
            val code = response.code
            if (httpResponse.status.isSuccess() && code == 0) {
                // Success needs a 2xx status, code 0 and non-null data. A 2xx reply with code 0
                // but null data falls through and returns an Error carrying code 0.
                response.data?.let { return OperationResult.Success(it) }
            }
            PicchiLogger.warn("MessageApi", "$taskName error:$response")
            // Returns the server's code and message even when the HTTP status itself failed.
            return OperationResult.Error(code, response.message)
        } catch (e: HttpRequestTimeoutException) {
            val msg = "$taskName request timeout error: $e"
            PicchiLogger.warn("HttpApiV2", msg)
            return OperationResult.Error(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            val msg = "$taskName connect timeout error: $e"
            PicchiLogger.warn("HttpApiV2", msg)
            return OperationResult.Error(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            val msg = "$taskName socket timeout error: $e"
            PicchiLogger.warn("HttpApiV2", msg)
            return OperationResult.Error(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Network failures are only logged. Only other exceptions are reported to the driver.
            if (NetworkErrorUtils.isNetworkError(e)) {
                val msg = "$taskName network error: $e"
                PicchiLogger.warn("HttpApiV2", msg)
                return OperationResult.Error(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.error("HttpApiV2", "$taskName error: $e")
                MainCase.reportToDriver(
                    Picchi.mainCase,
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$taskName] API_UNEXPECTED_ERROR: ${ExceptionNameUtil.exceptionSimpleName(e)}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.string()
                    )
                )
                // A null exception message becomes an empty string.
                return OperationResult.Error(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
            }
        }
    }
}
