package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.OperationResult.ErrorResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.CreateInitialMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object MessageApi {


    // Posts the request as JSON; timeouts and network failures map to NETWORK_ERROR,
    // other failures are reported and map to API_UNEXPECTED_ERROR.
    suspend fun createInitialMessage(req: CreateInitialMessageReq): OperationResult<CreateMessageRes> {
        val name = "createInitialMessage"
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$name network is not available")
                return ErrorResult(code = ErrorCode.NETWORK_ERROR, error = "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val url = initialUrl()
            val response: HttpResponse = client.post(url) {
                contentType(ContentType.Application.Json)
                setBody(req)
            }
            // The body is parsed before the status is checked, so a non-2xx reply whose body does
            // not parse as CommonResponse throws and ends in the generic Exception catch.
            val model = response.body<CommonResponse<CreateMessageRes>>()
            val code = model.code
            // Success needs both a 2xx status and a body code of 0. A null data field also falls
            // through to the error result below.
            if (response.status.isSuccess() && code == 0) {
                model.data?.let { data ->
                    return SuccessResult(data)
                }
            }

            PicchiLogger.warn("MessageApi", "$name error:$model")
            // Passes the server's code through, not an ErrorCode constant.
            ErrorResult(code = code, error = model.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name request timeout error: $e")
            ErrorResult(code = ErrorCode.NETWORK_ERROR, error = "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name connect timeout error: $e")
            ErrorResult(code = ErrorCode.NETWORK_ERROR, error = "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name socket timeout error: $e")
            ErrorResult(code = ErrorCode.NETWORK_ERROR, error = "socket timeout")
        } catch (e: Exception) {
            // Only failures not recognised as network errors are reported through reportError.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$name network error: $e")
                ErrorResult(code = ErrorCode.NETWORK_ERROR, error = "network error")
            } else {
                PicchiLogger.warn("HttpApiV2", "$name error: $e")
                Picchi.mainCase.reportError(mapOf("name" to "HttpApiV2", "desc" to "[$name] API_UNEXPECTED_ERROR: ${ExceptionNameUtil.getExceptionSimpleName(e)}: ${e.message}", "errorCode" to ErrorCode.API_UNEXPECTED_ERROR))
                // A null exception message becomes an empty string.
                ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
            }
        }
    }
}
