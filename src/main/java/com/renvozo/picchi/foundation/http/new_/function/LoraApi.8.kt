package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraReplyPopupRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object LoraApi {

    /**
     * 获取Lora回复弹窗
     */
    suspend fun getLoraReplyPopup(): OperationResult<LoraReplyPopupRes> {
        val current = "getLoraReplyPopup"
        // The three timeout catches must stay ahead of the final Exception catch, or it would take
        // them first.
        try {
            // Returns early with NETWORK_ERROR when offline, so no request is made.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$current network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }
            val client = Picchi.httpClientHolder.getClient()
            val loraReplyPopupUrl = LoraApi.getReplyPopupUrl()
            val response = client.get(loraReplyPopupUrl)
            // The body is parsed before the status is checked. A non-2xx reply whose body is not a
            // CommonResponse throws and ends in the generic catch.
            val res = response.body<CommonResponse<LoraReplyPopupRes>>()
            val msg = res.msg
            val code: Int = res.code
            // Success needs both a 2xx status and business code 0. A null data field still falls
            // through to the error path, which then returns code 0.
            if (response.status.isSuccess() && code == 0) {
                val fetchLoraReplyPopup = res.data
                if (fetchLoraReplyPopup != null) {
                    return OperationResult.SuccessResult2(fetchLoraReplyPopup)
                }
            }
            PicchiLogger.warn("LoraApi", "getLoraReplyPopup error: code=${code}, msg=$msg")
            return OperationResult.ErrorResult(code, msg)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "${current} request timeout error: $e")
            return OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                msg = "request timeout"
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "${current} connect timeout error: $e")
            return OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                msg = "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "${current} socket timeout error: $e")
            return OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                msg = "socket timeout"
            )
        } catch (e: Exception) {
            // Only errors not classed as network errors are sent through reportError; network
            // errors are just logged.
            val isInternal: Boolean = NetworkErrorUtils.isNetworkError(e)
            if (isInternal) {
                PicchiLogger.warn("HttpApiV2", "${current} network error: $e")
                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    msg = "network error"
                )
            } else {
                PicchiLogger.warn("HttpApiV2", "${current} error: $e")
                val exceptionName = e::class.simpleName
                val code = ErrorCode.API_UNEXPECTED_ERROR
                Picchi.mainCase.reportError(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[${current}] API_UNEXPECTED_ERROR: ${exceptionName}: ${e.message}",
                        "errorCode" to code.name
                    )
                )
                // A null exception message becomes an empty string.
                return OperationResult.ErrorResult(
                    code,
                    e.message.orEmpty()
                )
            }
        }
    }
}
