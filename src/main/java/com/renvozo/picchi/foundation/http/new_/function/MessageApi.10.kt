package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.businessv2.main.message.CancelMessageReq
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import com.renvozo.picchi.foundation.http.SimpleResponse
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.foundation.http.new_.function.ExceptionNameUtil

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import java.net.SocketTimeoutException

internal object MessageApi {

    /**
     * Cancels messages of the given type and reports every outcome as an OperationResult, so
     * callers never see an exception from this call.
     */
    suspend fun cancelMessages(
        request: CancelMessageReq?,
        type: MessageType
    ): OperationResult<Unit> {
        val methodName = ::cancelMessages.name
        val cancelPath = when (type) {
            MessageType.AGENT_EDIT,
            MessageType.MAKEUP_EDIT,
            MessageType.PRESET_EDIT -> "generate"

            MessageType.LORA_EDIT -> "lora-infer"
            MessageType.CREATOR_DNA -> "creator-dna"
            MessageType.AUTO_ENHANCE -> "auto-enhance"
            MessageType.ANALYTICS -> "analytics"

            // These types have no cancel endpoint, so the null below ends the call early with
            // SYSTEM_ERROR and sends no request.
            MessageType.LAYER_FLOW,
            MessageType.NATIVE_EDIT,
            MessageType.INITIAL,
            MessageType.UNKNOWN -> null
        }
        val url = if (cancelPath == null) {
            null
        } else {
            when (Picchi.environment) {
                PicchiSharedEnv.PRODUCTION -> "https://api.example/api/v2/messages/cancel/$cancelPath"
                PicchiSharedEnv.STAGING -> "https://api-beta.example/api/v2/messages/cancel/$cancelPath"
                // DEBUG and TEST share one host.
                PicchiSharedEnv.DEBUG,
                PicchiSharedEnv.TEST -> "http://api-pre.example/api/v2/messages/cancel/$cancelPath"
            }
        } ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "message ${type.value} not support cancel"
        )

        try {
            // Checked before building a client so that an offline device gets NETWORK_ERROR
            // without a request being attempted.
            if (!Picchi.networkDetectionHolder.isNetworkAvailable) {
                PicchiLogger.warn(
                    "HttpApiV2",
                    "$methodName network is not available"
                )
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val cli = Picchi.httpClientHolder.client()
            val response = cli.request(url) {
                method = HttpMethod.Companion.Post
                contentType(ContentType.Application.Json)
                setBody(request)
            }

            // The body is decoded before the status is checked, so a failed decode lands in the
            // generic Exception branch below.
            val simpleResponse = response.body<SimpleResponse>()

            // Success needs both a 2xx status and a body code of 0; a 2xx with any other code is
            // returned as an error carrying the server's code and message.
            if (response.status.isSuccess() && simpleResponse.code == 0) {
                return OperationResult.SuccessResult2(Unit)
            } else {
                PicchiLogger.warn("MessageApi", "$methodName error:$simpleResponse")
                return OperationResult.ErrorResult(simpleResponse.code, simpleResponse.message)
            }

        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: io.ktor.client.network.sockets.ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: java.net.SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (ex: Exception) {
            // Only unexpected, non-network failures are reported to the driver; network ones are
            // just logged.
            if (NetworkErrorUtils.isNetworkError(ex)) {
                PicchiLogger.warn("HttpApiV2", "$methodName network error: $ex")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.warn("HttpApiV2", "$methodName error: $ex")
                val exceptionName = ExceptionNameUtil.exceptionSimpleName(ex)
                val errorCode = ErrorCode.API_UNEXPECTED_ERROR
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$methodName] API_UNEXPECTED_ERROR: $exceptionName: ${ex.message}",
                        "errorCode" to errorCode.value
                    )
                )
                // A null exception message becomes an empty string.
                return OperationResult.ErrorResult(errorCode, ex.message ?: "")
            }
        }
    }
}
