package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraExtrasRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.isNetworkError
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object LoraApi {
    // Fetches the LoRA extras; timeouts and network failures become NETWORK_ERROR results,
    // any other exception is reported and returned as API_UNEXPECTED_ERROR.
    suspend fun getLoraExtras(): OperationResult<LoraExtrasRes> {
        val funName = "getLoraExtras"
        try {
            // Returns before a client is fetched, so no request is sent while offline.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "getLoraExtras network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }

            val client = Picchi.httpClientHolder.getClient()
            val response = client.get(getExtrasUrl())
            // The body is parsed even for non-2xx statuses, so the server's code and message reach
            // the caller; a body that fails to parse throws into the catch blocks below.
            val commonRes = response.body<CommonResponse<LoraExtrasRes>>()
            val errorMsg = commonRes.message
            val errorCode = commonRes.code
            // Success needs both a 2xx status and code 0; a code-0 reply whose data is null falls
            // through and is returned as an ErrorResult carrying code 0.
            if (response.status.isSuccess() && errorCode == 0) {
                val data = commonRes.data
                if (data != null) {
                    return OperationResult.SuccessResult(data)
                }
            }
            "getLoraExtras error: code=$errorCode, msg=$errorMsg".also {
                PicchiLogger.warn("LoraApi", it)
            }
            return OperationResult.ErrorResult(errorCode, errorMsg)
        } catch (timeout: HttpRequestTimeoutException) {
            "$funName request timeout error: $timeout".also {
                PicchiLogger.warn("HttpApiV2", it)
            }
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (timeout: ConnectTimeoutException) {
            "$funName connect timeout error: $timeout".also {
                PicchiLogger.warn("HttpApiV2", it)
            }
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (timeout: SocketTimeoutException) {
            "$funName socket timeout error: $timeout".also {
                PicchiLogger.warn("HttpApiV2", it)
            }
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Only exceptions not classed as network errors are reported to the driver.
            if (isNetworkError(e)) {
                "$funName network error: $e".also {
                    PicchiLogger.warn("HttpApiV2", it)
                }
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.warn("HttpApiV2", "$funName error: $e")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$funName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            // A null exception message becomes an empty string, so the result always has a
            // non-null message.
            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }
}
