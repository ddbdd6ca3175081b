package com.renvozo.picchi.foundation.http.new_.function

import com.google.common.base.a_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.businessv2.main.message.CreateLayerFlowMessageReq
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.SocketTimeoutException

object MessageApi {

    // layerflow
    suspend fun createLayerFlowMessage(
        req: CreateLayerFlowMessageReq
    ): OperationResult<CreateMessageRes> {
        val functionName = "createLayerFlowMessage"
        return runCatching {
            if (!Picchi.networkDetectionHolder.isNetworkAvailable()) {
                PicchiLogger.instance.warn("HttpApiV2", "$functionName network is not available")
                // Returns before any request is built, so the offline case never reaches the
                // exception mapping below.
                return@runCatching OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }
            val client = Picchi.httpClientHolder.client()
            val response = client.post(layerflowUrl()) {
                contentType(ContentType.Application.Json)
                setBody(req)
            }
            // A body that fails to deserialize throws here and is mapped by the handler below.
            response.body<CommonResponse<CreateMessageRes>>().run {
                // Success needs this check, a code of 0 and non-null data; a code of 0 with null
                // data still ends as an ErrorResult carrying code 0.
                if (a_2.c(response.f()) && code == 0) {
                    // Leaves the whole runCatching block, skipping the failure log.
                    data?.run { return@runCatching OperationResult.SuccessResult(this) }
                }
                "$functionName error:$this".run {
                    PicchiLogger.instance.warn("MessageApi", this)
                }
                OperationResult.ErrorResult(code, message)
            }
        }.getOrElse {
            // Only exceptions are mapped to a result; errors propagate
            if (it !is Exception) throw it
            // Timeouts are matched before the generic network check so each kind keeps its own
            // message.
            return when (it) {
                is HttpRequestTimeoutException -> {
                    PicchiLogger.instance.warn("HttpApiV2", "$functionName request timeout error: $it")
                    OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
                }

                is ConnectTimeoutException -> {
                    PicchiLogger.instance.warn("HttpApiV2", "$functionName connect timeout error: $it")
                    OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
                }

                is SocketTimeoutException -> {
                    PicchiLogger.instance.warn("HttpApiV2", "$functionName socket timeout error: $it")
                    OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
                }

                else -> {
                    if (NetworkErrorUtils.isNetworkError(it)) {
                        PicchiLogger.instance.warn("HttpApiV2", "$functionName network error: $it")
                        OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
                    } else {
                        PicchiLogger.instance.warn("HttpApiV2", "$functionName error: $it")
                        // Only exceptions not classed as network errors are reported to the
                        // driver; timeouts and network errors are only logged.
                        Picchi.mainCase.reportToDriver(
                            mapOf(
                                "name" to "HttpApiV2",
                                "desc" to "[$functionName] API_UNEXPECTED_ERROR: ${exceptionSimpleName(it)}: ${it.message}",
                                "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                            )
                        )
                        OperationResult.ErrorResult(
                            ErrorCode.API_UNEXPECTED_ERROR,
                            it.message ?: ""
                        )
                    }
                }
            }
        }
    }

}
