package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.businessv2.main.message.CreateCreatorDNALiveMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException
import kotlin.time.Duration.Companion.seconds

object MessageApi {
    /**
     * Posts the request that creates a creator DNA live message. Timeouts and network
     * failures become NETWORK_ERROR results; any other failure is reported and returned
     * as API_UNEXPECTED_ERROR.
     */
    suspend fun createCreatorDNALiveMessage(
        req: CreateCreatorDNALiveMessageReq
    ): OperationResult<CreateMessageRes> {
        val logTag = "createCreatorDNALiveMessage"
        try {
            // Checked before getting the client, so an offline device fails without sending a
            // request.
            if (!Picchi.networkDetectionHolder.isNetworkAvailable()) {
                PicchiLogger.w("HttpApiV2", "$logTag network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            val response: HttpResponse = client.request {
                method = HttpMethod.Post
                url(creatorDnaLiveUrl())
                contentType(ContentType.Application.Json)
                setBody(req)

                timeout {
                    // 8 seconds = 8000 ms, applied to this request only. Going over it throws
                    // HttpRequestTimeoutException, which is caught below as NETWORK_ERROR.
                    requestTimeoutMillis = 8.seconds.inWholeMilliseconds
                }
                method = HttpMethod.Post
            }
            // A body that fails to parse falls through to the generic catch and is reported as
            // API_UNEXPECTED_ERROR.
            val res = response.body<CommonResponse<CreateMessageRes>>()

            val code = res.code
            // Success needs all three checks: a 2xx status, code 0 and non-null data. A 2xx reply
            // with code 0 but no data still becomes an error result carrying code 0.
            if (response.status.isSuccess() && code == 0 && res.data != null) {
                return OperationResult.SuccessResult(res.data)
            } else {
                PicchiLogger.w("MessageApi", "createCreatorDNALiveMessage error:$res")
                return OperationResult.ErrorResult(code = code, message = res.message)
            }
        } catch (e: HttpRequestTimeoutException) {
            // Catch clauses match in order, so timeouts are handled here before the generic
            // handler and are never reported to the driver.
            PicchiLogger.w("HttpApiV2", "$logTag request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.w("HttpApiV2", "$logTag connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.w("HttpApiV2", "$logTag socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Network failures are returned without a report. Only the remaining exceptions reach
            // reportToDriver.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.w("HttpApiV2", "$logTag network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }

            PicchiLogger.w("HttpApiV2", "$logTag error: $e")
            MainCase.reportToDriver(Picchi.mainCase, data = mapOf(
                "name" to "HttpApiV2",
                "desc" to "[$logTag] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName}: ${e.message}",
                "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
            ))

            // A null exception message becomes an empty string.
            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }
}
