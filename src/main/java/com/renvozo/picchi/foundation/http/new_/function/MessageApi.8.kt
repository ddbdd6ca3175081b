package com.renvozo.picchi.foundation.http.new_.function

import androidx.compose.foundation.text.input.internal.o1_2
import androidx.media3.common.S0_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.businessv2.main.message.UpdateMessageExtrasReq
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import com.renvozo.picchi.foundation.http.SimpleResponse
import http.ContentType
import http.HttpMethod
import http.contentType
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.statement.HttpStatement
import io.ktor.http.content.NullBody
import java.net.SocketTimeoutException
import kotlin.reflect.typeOf
import logging.ErrorLogHelper
import reflect.TypeInfo
import request.HttpRequestBuilder
import request.url

/**
 * Wraps the message endpoints; every failure comes back as an ErrorResult instead of being thrown.
 */
object MessageApi {

    /**
     * 更新消息额外信息
     */
    suspend fun updateMessageExtras(req: UpdateMessageExtrasReq?): OperationResult<Unit> {
        // Prefixes the log lines and the report description so they can be matched to this call.
        val tag = "updateMessageExtras"
        try {
            // With no network, this returns NETWORK_ERROR before any client or request is created.
            if (!Picchi.networkDetectionHolder.isNetworkAvailable()) {
                PicchiLogger.warn("HttpApiV2", "updateMessageExtras network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            val urlString = batchUpdateExtrasUrl()
            val builder = HttpRequestBuilder()
            builder.method = HttpMethod.Post
            builder.url(urlString)
            builder.contentType(ContentType.Application.Json)
            // A missing request is sent as an empty body; both cases carry the request type.
            if (req == null) {
                builder.body = NullBody
                // If the reified type can't be built, the type info falls back to the class alone.
                val requestType = try {
                    typeOf<UpdateMessageExtrasReq>()
                } catch (e: Throwable) {
                    null
                }
                builder.bodyType = TypeInfo(UpdateMessageExtrasReq::class, requestType)
            } else {
                builder.body = req
                val requestType = try {
                    typeOf<UpdateMessageExtrasReq>()
                } catch (e: Throwable) {
                    null
                }
                builder.bodyType = TypeInfo(UpdateMessageExtrasReq::class, requestType)
            }
            builder.method = HttpMethod.Post
            val response = HttpStatement(builder, client).d()
            val responseType = try {
                typeOf<SimpleResponse>()
            } catch (e: Throwable) {
                null
            }
            val simpleResponse = response.E0().a(TypeInfo(SimpleResponse::class, responseType)) as SimpleResponse
            val code = simpleResponse.code
            // Success needs both the check on the response and a body code of 0; any other code is
            // returned with the server's own message.
            if (com.google.common.base.a_2.c(response.f()) && code == 0) {
                return OperationResult.SuccessResult(Unit)
            }
            PicchiLogger.warn("MessageApi", "updateMessageExtras error:$simpleResponse")
            return OperationResult.ErrorResult(code, simpleResponse.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$tag socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Only failures that are not network errors get logged as errors and reported through
            // MainCase.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$tag network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            ErrorLogHelper.logError(tag, " error: ", e, PicchiLogger, "HttpApiV2")

            val mainCase = Picchi.mainCase
            val exceptionSimpleName = ExceptionNameUtil.exceptionSimpleName(e)
            val errorCode = ErrorCode.API_UNEXPECTED_ERROR
            val report = mapOf(
                "name" to "HttpApiV2",
                PairHelper.prefixed(
                    e.message,
                    "desc",
                    S0_2.a("[", tag, "] API_UNEXPECTED_ERROR: ", exceptionSimpleName, ": ")
                ),
                o1_2.c(errorCode, "errorCode")
            )
            MainCase.reportToDriver(mainCase, report)
            // A null exception message becomes an empty string.
            return OperationResult.ErrorResult(errorCode, e.message ?: "")
        }
    }

}
