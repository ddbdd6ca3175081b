package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.CreateAutoEnhanceMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.net.SocketTimeoutException

object MessageApi {

    /**
     * 创建自增强消息
     */
    suspend fun createAutoEnhanceMessage(request: CreateAutoEnhanceMessageReq): OperationResult<CreateMessageRes> {
        return try {
            // Returns early without fetching a client or sending any request when no network is
            // detected.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.instance.va("HttpApiV2", "createAutoEnhanceMessage network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            val url = autoEnhanceUrl()

            val response = client.post(url) {
                contentType(ContentType.Application.Json)

                setBody(request)

                timeout {
                    TimeoutConfigOne()

                }
            }

            // 先获取通用响应格式
            val commonResponse = response.body<CommonResponse<CreateMessageRes>>()

            val responseCode = commonResponse.code

            // Success needs the status check, code 0 and non-null data together; code 0 with null
            // data falls through to an error result carrying code 0 and the server message.
            if (com.google.common.base.a_2.c(response.status) && responseCode == 0) {
                commonResponse.data?.let {
                    return OperationResult.SuccessResult2(it)
                }
            }

            PicchiLogger.instance.va("MessageApi", "createAutoEnhanceMessage error:$commonResponse")
            return OperationResult.ErrorResult(responseCode, commonResponse.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.instance.va("HttpApiV2", "createAutoEnhanceMessage request timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.instance.va("HttpApiV2", "createAutoEnhanceMessage connect timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.instance.va("HttpApiV2", "createAutoEnhanceMessage socket timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Network errors map to NETWORK_ERROR like the timeouts and are not reported; only
            // other failures go to reportToDriver.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.instance.va("HttpApiV2", "createAutoEnhanceMessage network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.instance.va("HttpApiV2", "createAutoEnhanceMessage error: $e")
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[createAutoEnhanceMessage] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.code
                    )
                )
                // A null exception message becomes an empty string, so the error result always has
                // a non-null message.
                return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
            }
        }
    }
}
