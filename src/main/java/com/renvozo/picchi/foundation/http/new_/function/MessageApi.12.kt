package com.renvozo.picchi.foundation.http.new_.function

import androidx.compose.foundation.text.Q1_2
import androidx.compose.foundation.text.input.internal.o1_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.OperationResult.ErrorResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult2
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.CreateAnalyticsMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.isNetworkError
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object MessageApi {

    /**
     * Posts an analytics message. Timeouts, network failures and unexpected errors are logged
     * and returned as error results instead of being thrown.
     */
    suspend fun createAnalyticsMessage(
        req: CreateAnalyticsMessageReq?
    ): OperationResult<CreateMessageRes> {
        val funcName = "createAnalyticsMessage"
        return try {
            // Returns before a client is fetched or any request is sent.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$funcName network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val testResp = client.post {
                method = HttpMethod.Post
                url(analyticsUrl())
                contentType(ContentType.Application.Json)
                setBody(req)
                timeout(Q1_2(1))
            }
            // The body is parsed whatever the HTTP status, so a non-2xx reply still passes on the
            // server's code and message.
            val testCommonRes = testResp.body<CommonResponse<CreateMessageRes>>()
            val errorCode = testCommonRes.code
            // Success needs both a 2xx status and a code of 0. If data is null, an error result is
            // returned even when the code is 0.
            if (testResp.status.isSuccess() && errorCode == 0) {
                testCommonRes.data?.let {
                    return SuccessResult2(it)
                }
            }
            PicchiLogger.warn(
                "MessageApi", "createAnalyticsMessage error:$testCommonRes"
            )
            ErrorResult(errorCode, testCommonRes.message)
        } catch (timeout: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$funcName request timeout error: $timeout")
            ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (timeout: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$funcName connect timeout error: $timeout")
            ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (timeout: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$funcName socket timeout error: $timeout")
            ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Network failures that are not timeouts are returned without being reported.
            if (isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$funcName network error: $e")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.warn("HttpApiV2", "$funcName error: $e")
            // Only exceptions that are neither timeouts nor network errors reach this report.
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$funcName] API_UNEXPECTED_ERROR: ${exceptionSimpleName(e)}: ${e.message}",
                    o1_2.c(ErrorCode.API_UNEXPECTED_ERROR, "errorCode"),
                )
            )
            // A null exception message becomes an empty string.
            ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }
}
