package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.businessv2.main.message.CreateLoraMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

/**
 * Read through a getter, so every URL below picks up the current value of
 * ServerUrlProvider.baseUrlV2ToCheck on each call instead of caching it.
 */
object MessageApi {
    private val baseUrlV2
        get() = ServerUrlProvider.baseUrlV2ToCheck

    private val messageCommonUrl
        get() = "$baseUrlV2/message/inner/common"

    private val messageUndetectableUrl
        get() = "$baseUrlV2/message/undetectable"

    private val messageOpenAiToken
        get() = "$baseUrlV2/message/openai/token"

    private val messageLoraInferUrl
        get() = "$baseUrlV2/message/inner/lora_infer"

    suspend fun createMessage(req: CreateMessageReq?): OperationResult<CreateMessageRes> {
        val uri = messageCommonUrl
        return postJsonRequest<CreateMessageRes>(uri, req, "createMessage")
    }

    /**
     * Always returns an OperationResult rather than throwing. Timeouts and network failures map to
     * NETWORK_ERROR, and anything else maps to API_UNEXPECTED_ERROR and is reported.
     */
    suspend fun createUndetectImg(request: CreateMessageReq): OperationResult<CreateUndetectableImageRes> {
        return try {
            if (networkDetectionHolder.isNetworkAvailable()) {
                // 60_000 ms is one minute. It caps both the whole request and each gap between
                // socket reads.
                val millis = 60_000L// 等待结果1分钟超时
                // A derived client is configured on every call, so these timeouts apply only to
                // this request and not to the shared one.
                val client = getClientV2().config {
                    install(HttpTimeout) {
                        this.requestTimeoutMillis = millis
                        this.socketTimeoutMillis = millis
                    }
                }
                val response =
                    client.post(messageUndetectableUrl) {
                        contentType(ContentType.Application.Json)
                        setBody(request)
                    }
                val body = commonResponse<CreateUndetectableImageRes>(response)
                // Success needs both the HTTP status check and a business code of 0. Either
                // failing returns the server's code and message unchanged.
                if (body.getStatus() && body.code == 0) {
                    val result = body.data
                    if (result != null) {
                        OperationResult.SuccessResult(result)
                    } else {
                        PicchiLogger.warn("MessageApi", "createUndetectableImg error: empty data")
                        OperationResult.ErrorResult(
                            body.code,
                            "empty data result"
                        )
                    }
                } else {
                    OperationResult.ErrorResult(
                        body.code,
                        body.message
                    )
                }
            } else {
                PicchiLogger.warn("MessageApi", "createUndetectableImg network is not available")
                OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            // 请求超时
            PicchiLogger.warn("MessageApi", "createUndetectableImg request timeout error: $e")
            OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR, "request timeout"
            )
        } catch (e: ConnectTimeoutException) {
            // 连接超时
            PicchiLogger.warn("MessageApi", "createUndetectableImg connect timeout error: $e")
            OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR, "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            // 读取超时
            PicchiLogger.warn("MessageApi", "createUndetectableImg socket timeout error: $e")
            OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR, "socket timeout"
            )
        } catch (e: Exception) {
            // 判断是否是网络相关异常
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("MessageApi", "createUndetectableImg network error: $e")
                OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR, "network error"
                )
            } else {
                PicchiLogger.error("MessageApi", "createUndetectableImg error: ", e)
                Picchi.driver.reportFail(
                    // 上报到分析平台
                    mapOf(
                        "name" to "MessageApi",
                        "desc" to "[createUndetectableImg] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                    )
                )
                OperationResult.ErrorResult(
                    ErrorCode.API_UNEXPECTED_ERROR,
                    e.message ?: ""
                )
            }
        }
    }

    suspend fun createOpenAiToken(req: CreateMessageReq): OperationResult<CreateOpenAiTokenRes> {
        val url = messageOpenAiToken
        return postJsonRequest<CreateOpenAiTokenRes>(url, req, "createOpenAiToken")
    }

    suspend fun createLoraMessage(req: CreateLoraMessageReq?): OperationResult<CreateMessageRes> {
        val apiName = "createLoraMessage"
        return try {
            // This return leaves the function directly. The code inside the try is not reached.
            if (!Picchi.networkDetectionHolder.isNetworkAvailable()) {
                PicchiLogger.warn("HttpApiV2", "createLoraMessage network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }
            val client = Picchi.httpClientProvider.getClient()
            val url = messageLoraInferUrl
            val response = client.post(url) {
                contentType(ContentType.Application.Json)
                setBody(req)
                // The per-request timeout here does the job of the derived client in
                // createUndetectImg. Both wait one minute.
                timeout {
                    requestTimeoutMillis = 60_000L
                    socketTimeoutMillis = 60_000L
                }
            }
            // The body is parsed before the status is checked. A non-2xx reply whose body does not
            // fit CommonResponse throws into the catches below.
            val body = response.body<CommonResponse<CreateMessageRes>>()
            val code = body.code
            if (response.status.isSuccess() && code == 0) {
                val data = body.data
                if (data != null) {
                    return OperationResult.SuccessResult(data)
                }
            }
            PicchiLogger.warn("MessageApi", "createLoraMessage error:$body")
            OperationResult.ErrorResult(code, body.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName request timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName connect timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName socket timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$apiName network error: $e")
                OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.warn("HttpApiV2", "$apiName error: $e")
                val code = ErrorCode.API_UNEXPECTED_ERROR
                Picchi.driver.reportFail(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$apiName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to code
                    )
                )
                OperationResult.ErrorResult(code, e.message ?: "")
            }
        }
    }
}
