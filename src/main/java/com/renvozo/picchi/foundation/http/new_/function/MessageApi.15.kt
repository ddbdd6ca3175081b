package com.renvozo.picchi.foundation.http.new_.function

import androidx.compose.foundation.text.P1_2
import androidx.compose.foundation.text.input.internal.o1_2
import androidx.media3.common.S0_2
import com.google.common.base.a_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.CreateCreatorDnaMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.net.SocketTimeoutException
import logging.LogUtils

object MessageApi {

    suspend fun createCreatorDNAMessage(request: CreateCreatorDnaMessageReq): OperationResult<CreateMessageRes> {
        val funcName = "createCreatorDNAMessage"
        return try {
            // When the network is unavailable, this returns without ever getting the client.
            if (!Picchi.networkDetectionHolder.isNetworkAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$funcName network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.getClient()
            val url = creatorDnaUrl()
            val httpResponse: HttpResponse = client.post(url) {
                contentType(ContentType.Application.Json)
                setBody(request)
                timeout(P1_2(2))
                method = HttpMethod.Post
            }
            // The body is decoded before the status is checked, so an error body that doesn't
            // decode as this type ends in the catch blocks below.
            val resp = httpResponse.body<CommonResponse<CreateMessageRes>>()
            val code = resp.code
            // Success needs three things: the a_2.c status check passes, the code is 0, and data
            // is non-null. A code of 0 with null data still falls through to an error result
            // carrying code 0.
            if (a_2.c(httpResponse.status) && code == 0) {
                val data = resp.data
                if (data != null) {
                    return OperationResult.SuccessResult2(data)
                }
            }
            PicchiLogger.warn("MessageApi", "createCreatorDNAMessage error:$resp")
            OperationResult.ErrorResult(code, resp.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$funcName request timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$funcName connect timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$funcName socket timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Only failures that isNetworkException rejects are reported to the driver. Network
            // failures are just logged.
            if (NetworkErrorUtils.isNetworkException(e)) {
                PicchiLogger.warn("HttpApiV2", "$funcName network error: $e")
                OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                LogUtils.logError(funcName, " error: ", e, PicchiLogger, "HttpApiV2")
                val code = ErrorCode.API_UNEXPECTED_ERROR
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        PairAppender.prefixedPair(
                            e.message,
                            "desc",
                            S0_2.a("[", funcName, "] API_UNEXPECTED_ERROR: ", ExceptionNameUtil.nameOf(e), ": ")
                        ),
                        o1_2.c(code, "errorCode")
                    )
                )
                // An exception with no message gives an empty string.
                OperationResult.ErrorResult(code, e.message ?: "")
            }
        }
    }
}
