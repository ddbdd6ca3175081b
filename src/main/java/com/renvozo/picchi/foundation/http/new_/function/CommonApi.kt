/*
 * Wraps four server endpoints in suspend functions that return an OperationResult instead of
 * throwing. Each call checks Picchi.networkDetectionHolder, takes the shared client from
 * Picchi.httpClientHolder and sends to a URL built from Picchi.environment. It then decodes the
 * body into a response envelope and succeeds only when the HTTP status is 2xx and the envelope
 * code is 0. The URL builders are evaluated on every call, so the host always follows the current
 * environment value.
 */
package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.OperationResult.ErrorResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.common.AuditImageReq
import com.renvozo.picchi.businessv2.main.common.AuditImageRes
import com.renvozo.picchi.businessv2.main.common.CustomLogReq
import com.renvozo.picchi.businessv2.main.common.TransferUrlReq
import com.renvozo.picchi.businessv2.main.common.TransferUrlRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.SimpleResponse
import com.renvozo.picchi.foundation.http.isNetworkError
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.minutes
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Each call turns exceptions into an ErrorResult: network problems become NETWORK_ERROR, server
 * rejections keep the server's code and message. Coroutine cancellation is rethrown.
 */
object CommonApi {

    /**
     * 获取屏蔽信息
     */
    private fun getAuditImageUrl(): String {
        // This when is used as a value and has no else branch, so it must cover every
        // PicchiSharedEnv entry; adding an entry stops compilation until it gets a host here.
        // DEBUG and TEST share one host.
        return when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://test-server.example"
            PicchiSharedEnv.STAGING -> "https://staging-server.example"
            PicchiSharedEnv.PRODUCTION -> "https://server.example"
        } + "/api/v2/audit/image"
    }

    /**
     * Returns SuccessResult only when the status is 2xx, the envelope code is 0 and data is
     * present. Server rejections keep the envelope's code and message, and thrown exceptions go
     * through the catch chain below.
     */
    suspend fun auditImage(request: AuditImageReq?): OperationResult<AuditImageRes> {
        val tag = "audioImage"
        return try {
            // The early return leaves from inside the try, so no client is fetched and no request
            // is sent while the detector reports no network.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$tag network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            val response = client.post(getAuditImageUrl()) {
                contentType(ContentType.Application.Json)
                setBody(request)
            }

            // The body is decoded before the status is checked. A body that does not fit the
            // envelope therefore throws, whatever the status, and that exception ends in the
            // generic catch.
            val simpleResponse = response.body<CommonResponse<AuditImageRes>>()
            val code = simpleResponse.code

            // With status 200, code 0 and null data, the let block is skipped and execution falls
            // through to the error return below, which then carries code 0.
            if (response.status.isSuccess() && code == 0) {
                simpleResponse.data?.let {
                    return SuccessResult(it)
                }
            }
            PicchiLogger.warn("CommonApi", "$tag error:$simpleResponse")
            return ErrorResult(code, simpleResponse.message)

        } catch (e: HttpRequestTimeoutException) {
            // The three timeout catches must stay above the generic Exception catch, or they would
            // be swallowed there. Each one maps to NETWORK_ERROR, and only the message text tells
            // the timeout kinds apart.
            PicchiLogger.warn("HttpApiV2", "$tag request timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag connect timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag socket timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so this rethrow must come before the
            // generic catch; otherwise a cancelled coroutine would be turned into an error result
            // and reported.
            throw e
        } catch (exception: Exception) {
            // Exceptions that isNetworkError() accepts are treated like the offline case:
            // warn-level log, NETWORK_ERROR, no report.
            if (exception.isNetworkError()) {
                PicchiLogger.warn("HttpApiV2", "$tag network error: $exception")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "$tag error: $exception")
            // Only failures that are not network-related reach the driver report, so decoding
            // errors and other unexpected exceptions surface there.
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[${tag}] API_UNEXPECTED_ERROR: ${exception::class.simpleName}: ${exception.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value,
                )
            )
            // A null exception message becomes an empty string, so the error message is never
            // null.
            return ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, exception.message ?: "")
        }
    }

    /**
     * 自定义日志
     */
    private fun getCustomLogUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://test-server.example"
            PicchiSharedEnv.STAGING -> "https://staging-server.example"
            PicchiSharedEnv.PRODUCTION -> "https://server.example"
        } + "/api/v1/common/custom-log"
    }

    /**
     * Success carries Unit, so callers learn only whether the server accepted the log entry.
     */
    suspend fun customLog(request: CustomLogReq?): OperationResult<Unit> {
        val tag = "customLog"
        return try {
            // Same offline short-circuit as the other calls: the log entry is dropped, not queued,
            // when no network is reported.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$tag network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            val response = client.post(getCustomLogUrl()) {
                contentType(ContentType.Application.Json)
                setBody(request)
            }

            // SimpleResponse holds no data field, so success depends only on the status and the
            // code.
            val simpleResponse = response.body<SimpleResponse>()
            val code = simpleResponse.code

            if (response.status.isSuccess() && code == 0) {
                return SuccessResult(Unit)
            }
            PicchiLogger.warn("CommonApi", "$tag error:$simpleResponse")
            return ErrorResult(code, simpleResponse.message)

        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag request timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag connect timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag socket timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            if (exception.isNetworkError()) {
                PicchiLogger.warn("HttpApiV2", "$tag network error: $exception")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "$tag error: $exception")
            // For example, an IllegalStateException with message "x" produces the desc
            // "[customLog] API_UNEXPECTED_ERROR: IllegalStateException: x".
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[${tag}] API_UNEXPECTED_ERROR: ${exception::class.simpleName}: ${exception.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value,
                )
            )
            return ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, exception.message ?: "")
        }
    }

    /**
     * 获取审核状态
     */
    private fun getReviewStatusUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://test-server.example"
            PicchiSharedEnv.STAGING -> "https://staging-server.example"
            PicchiSharedEnv.PRODUCTION -> "https://server.example"
        } + "/api/v1/app-version/status"
    }

    /**
     * Sends a plain GET with no body. The result is the server's in_review flag, defaulting to
     * true when the flag is missing or unreadable.
     */
    suspend fun getReviewStatus(): OperationResult<Boolean> {
        val tag = "getReviewStatus"
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$tag network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()

            val response = client.get(getReviewStatusUrl())

            // Data is decoded as a map of raw JSON elements, so only the in_review key is read and
            // any other keys the server adds are ignored.
            val simpleResponse = response.body<CommonResponse<Map<String, JsonElement>>>()
            val resData = simpleResponse.data
            val code = simpleResponse.code
            // Unlike auditImage and transferUrls, the null-data check is part of the success
            // condition, and the else branch returns without a warn log.
            if (response.status.isSuccess() && code == 0 && resData != null) {
                PicchiLogger.info("CommonApi", "$tag get result: $resData")
                // Worked cases: {"in_review": false} gives false; a missing key or a JSON null
                // gives true. An object or array value makes jsonPrimitive throw, which lands in
                // the generic catch as API_UNEXPECTED_ERROR.
                return SuccessResult(resData["in_review"]?.jsonPrimitive?.booleanOrNull ?: true)
            } else {
                return ErrorResult(code, simpleResponse.message)
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag request timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag connect timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag socket timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            // A network-classified exception returns NETWORK_ERROR, so the true default above is
            // never applied in that case.
            if (exception.isNetworkError()) {
                PicchiLogger.warn("HttpApiV2", "$tag network error: $exception")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "$tag error: $exception")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[${tag}] API_UNEXPECTED_ERROR: ${exception::class.simpleName}: ${exception.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value,
                )
            )
            return ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, exception.message ?: "")
        }
    }

    /**
     *  服务端转存url
     */
    private fun getFinalizeUrl(): String =
        when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://test-server.example"
            PicchiSharedEnv.STAGING -> "https://staging-server.example"
            PicchiSharedEnv.PRODUCTION -> "https://server.example"
        } + "/api/v1/media/temp/finalize"

    /**
     * Follows the same flow as auditImage, but this request gets a much longer timeout because the
     * server must store the listed media before replying.
     */
    suspend fun transferUrls(request: TransferUrlReq?): OperationResult<TransferUrlRes> {
        val tag = "transferUrls"
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$tag network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val response = client.post(getFinalizeUrl()) {
                // The request timeout is set to 180000 ms for this call only; other calls keep
                // whatever timeout the shared client has.
                timeout { requestTimeoutMillis = 3.minutes.inWholeMilliseconds }
                contentType(ContentType.Application.Json)
                setBody(request)
            }

            val simpleResponse = response.body<CommonResponse<TransferUrlRes>>()
            val code = simpleResponse.code

            // As in auditImage, code 0 with null data falls through to the error return.
            if (response.status.isSuccess() && code == 0) {
                simpleResponse.data?.let {
                    return SuccessResult(it)
                }
            }
            PicchiLogger.warn("CommonApi", "$tag error:$simpleResponse")
            return ErrorResult(code, simpleResponse.message)

        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag request timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag connect timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag socket timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            if (exception.isNetworkError()) {
                PicchiLogger.warn("HttpApiV2", "$tag network error: $exception")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "$tag error: $exception")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[${tag}] API_UNEXPECTED_ERROR: ${exception::class.simpleName}: ${exception.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value,
                )
            )
            // This value, without return, is the result of the try expression, so it is returned
            // just like the explicit returns in the other methods.
            ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, exception.message ?: "")
        }
    }
}
