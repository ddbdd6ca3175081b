package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.PollAgentMessageRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import java.net.SocketTimeoutException

object MessageApi {

    /**
     * Failures covered by the catch clauses below come back as ErrorResult rather than
     * propagating. Offline is NETWORK_ERROR, unexpected errors are API_UNEXPECTED_ERROR, and
     * otherwise the server's business code is passed through.
     */
    suspend fun pollAgentMessageTask(query: String): OperationResult<PollAgentMessageRes?> {
        val taskName = "pollAgentMessageTask"
        return try {
            //网络未连接
            if (!Picchi.networkDetectionHolder.isNetworkAvailable()) {
                PicchiLogger.warn("HttpApiV2", "pollAgentMessageTask network is not available")
                // Returns before any request is sent when the device reports no network.
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val response = Picchi.httpClientHolder.getClient().get(generateUrl(query))
            // The body is parsed before the status is checked, so any parse failure lands in the
            // generic Exception clause.
            val payload = response.body<CommonResponse<PollAgentMessageRes>>()
            val code = payload.code
            // Success means a 2xx status and a zero business code
            if (com.google.common.base.a_2.c(response.status) && code == 0) {
                //请求正常
                val data = payload.data
                // With null data, even a 2xx response with code 0 falls through and is returned as
                // ErrorResult carrying code 0.
                if (data != null) {
                    return OperationResult.SuccessResult2(data)
                }
            }

            val errDesc = "pollAgentMessageTask error:$payload"
            PicchiLogger.warn("MessageApi", errDesc)
            //请求异常
            OperationResult.ErrorResult(code, payload.message)
        } catch (timeoutErr: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$taskName request timeout error: $timeoutErr")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (connectTimeout: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$taskName connect timeout error: $connectTimeout")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (socketTimeout: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$taskName socket timeout error: $socketTimeout")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (ex: Exception) {
            // Only non-network failures are reported to the driver; network-type ones just map to
            // NETWORK_ERROR.
            if (NetworkErrorUtils.isNetworkError(ex)) {
                PicchiLogger.warn("HttpApiV2", "$taskName network error: $ex")
                //网络异常
                OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.warn("HttpApiV2", "$taskName error: $ex")
                //其它异常
                com.renvozo.picchi.business.main.MainCase.reportToDriver(Picchi.mainCase, mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$taskName] API_UNEXPECTED_ERROR: ${ex.exceptionSimpleName()}: ${ex.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                ))
                // The message is empty when the exception carries none.
                OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, ex.message ?: "")
            }
        }
    }

}
