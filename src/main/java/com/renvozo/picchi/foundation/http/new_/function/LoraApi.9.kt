package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.business.main.lora.LoraRestoreReq
import com.renvozo.picchi.business.main.lora.LoraRestoreRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object LoraApi {

    /**
     * Sends the restoreLora request: checks the network, builds the HTTP request,
     * and maps the response or the error to an operation result.
     */
    suspend fun restoreLora(req: LoraRestoreReq?): OperationResult<LoraRestoreRes> {
        val tag = "HttpApiV2"
        val operation = "restoreLora"
        return try {
            // Returning here skips the request, and none of the handlers run.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn(tag, "$operation network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            val finalUrl = getRestoreUrl()

            val resp = client.post(finalUrl) {
                contentType(ContentType.Application.Json)
                setBody(req)
            }

            // The body is decoded before the status is checked, so a non-2xx reply whose body
            // doesn't fit this envelope throws and ends up in the handlers below.
            val wrapper = resp.body<CommonResponse<LoraRestoreRes>>()
            val msg = wrapper.message
            val code = wrapper.code

            // Success needs a 2xx status, a body code of 0 and non-null data; a 2xx reply with
            // code 0 but no data falls through and returns an error carrying code 0.
            if (resp.status.isSuccess() && code == 0) {
                wrapper.data?.let {
                    return OperationResult.SuccessResult(it)
                }
            }

            PicchiLogger.warn("LoraApi", "$operation error: code=$code, msg=$msg")
            OperationResult.ErrorResult(code, msg)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn(tag, "$operation request timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn(tag, "$operation connect timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn(tag, "$operation socket timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Network failures become NETWORK_ERROR without a report; only other exceptions are
            // reported to the driver.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn(tag, "$operation network error: $e")
                OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.warn(tag, "$operation error: $e")
                val errorCode = ErrorCode.API_UNEXPECTED_ERROR
                MainCase.reportToDriver(
                    Picchi.mainCase,
                    mapOf(
                        "name" to tag,
                        "desc" to "[$operation] API_UNEXPECTED_ERROR: ${e.javaClass.simpleName}: ${e.message}",
                        "errorCode" to errorCode.name
                    )
                )
                // A missing exception message becomes an empty string.
                OperationResult.ErrorResult(errorCode, e.message ?: "")
            }
        }
    }

}
