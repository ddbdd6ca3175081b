package com.renvozo.picchi.foundation.http.new_.function

import app.providers.B_2
import androidx.compose.foundation.text.input.internal.o1_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraTrialClaimRes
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
    suspend fun claimLoraTrial(): OperationResult<LoraTrialClaimRes> {
        try {
            // When offline, no request is sent at all.
            if (!Picchi.networkMonitor.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "claimLoraTrial network is not available")

                return OperationResult.ErrorResult(
                    errorCode = ErrorCode.NETWORK_ERROR,
                    errorDesc = "network is not available",
                )
            }

            val client = Picchi.httpClientHolder.get()

            val fullUrl = getTrialClaimUrl()
            val response = client.post(urlString = fullUrl) {
                contentType(ContentType.Application.Json)
                setBody(B_2(emptyMap()))
            }

            // The body is decoded before the status is checked, so an error response whose body
            // cannot be read as CommonResponse throws and ends up in the catch blocks below.
            val commonResponse = response.body<CommonResponse<LoraTrialClaimRes>>()
            val code = commonResponse.code
            val msg = commonResponse.message
            // Success needs both an HTTP 2xx status and a body code of 0; a 2xx response with a
            // nonzero code is still returned as an error carrying the server's code and message.
            return if (response.status.isSuccess() && code == 0) {
                // A code of 0 with null data is also treated as a failure, so callers never get a
                // SuccessResult without a payload.
                commonResponse.data?.let { 
                    OperationResult.SuccessResult(it) 
                } ?: run {
                    val errorMsg = "claimLoraTrial error: code=$code, msg=$msg"
                    PicchiLogger.warn("LoraApi", errorMsg)
                    OperationResult.ErrorResult(
                        errorCode = code,
                        errorDesc = msg,
                    )
                }
            } else {
                val errorMsg = "claimLoraTrial error: code=$code, msg=$msg"
                PicchiLogger.warn("LoraApi", errorMsg)
                OperationResult.ErrorResult(
                    errorCode = code, 
                    errorDesc = msg, 
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "claimLoraTrial request timeout error: $e")
            return OperationResult.ErrorResult<LoraTrialClaimRes>(
                errorCode = ErrorCode.NETWORK_ERROR,
                errorDesc = "request timeout",
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "claimLoraTrial connect timeout error: $e")
            return OperationResult.ErrorResult<LoraTrialClaimRes>(
                errorCode = ErrorCode.NETWORK_ERROR,
                errorDesc = "connect timeout",
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "claimLoraTrial socket timeout error: $e")
            return OperationResult.ErrorResult<LoraTrialClaimRes>(
                errorCode = ErrorCode.NETWORK_ERROR,
                errorDesc = "socket timeout",
            )
        } catch (e: Exception) {
            // Network failures return NETWORK_ERROR without a report; only other exceptions reach
            // mainCase.report.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "claimLoraTrial network error: $e")
                return OperationResult.ErrorResult<LoraTrialClaimRes>(
                    errorCode = ErrorCode.NETWORK_ERROR,
                    errorDesc = "network error",
                )
            }
            PicchiLogger.warn("HttpApiV2", "claimLoraTrial error: $e")
            val errorCode = ErrorCode.API_UNEXPECTED_ERROR
            val errorReportArgs = mapOf(
                "name" to "HttpApiV2",
                "desc" to "[claimLoraTrial] API_UNEXPECTED_ERROR: ${e::class.simpleName}: ${e.message}",
                o1_2.c(errorCode, "errorCode"),
            )
            Picchi.mainCase.report(errorReportArgs)
            return OperationResult.ErrorResult<LoraTrialClaimRes>(
                errorCode = errorCode,
                errorDesc = e.message ?: "",
            )
        }
    }
}
