package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.PollAgentMessageRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import java.net.SocketTimeoutException
import com.renvozo.picchi.businessv2.main.message.PollAnalyticsMessageRes
import com.renvozo.picchi.foundation.http.isNetworkError
import io.ktor.client.request.prepareGet
import io.ktor.http.isSuccess
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.businessv2.main.message.PollCreatorDNALiveMessageRes
import io.ktor.client.statement.HttpResponse
import com.renvozo.picchi.businessv2.main.message.PollLoraMessageRes
import com.renvozo.picchi.businessv2.main.message.SettleDeferredDebtReq
import com.renvozo.picchi.businessv2.main.message.SettleDeferredDebtRes
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import com.renvozo.picchi.businessv2.main.message.UpdateMessagesReq
import com.renvozo.picchi.foundation.http.SimpleResponse
import io.ktor.client.request.url
import com.renvozo.picchi.businessv2.main.message.UpdateMessageExtrasReq
import com.renvozo.picchi.basic.OperationResult.ErrorResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult
import com.renvozo.picchi.businessv2.main.message.CancelMessageReq
import io.ktor.http.HttpMethod
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.foundation.http.new_.function.ExceptionNameUtil
import io.ktor.client.request.request
import com.renvozo.picchi.businessv2.main.message.CreateAgentEditMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import com.renvozo.picchi.basic.OperationResult.SuccessResult2
import com.renvozo.picchi.businessv2.main.message.CreateAnalyticsMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateAutoEnhanceMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateCreatorDNALiveMessageReq
import kotlin.time.Duration.Companion.seconds
import kotlin.coroutines.cancellation.CancellationException
import com.renvozo.picchi.businessv2.main.message.CreateCreatorDNAMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateInitialMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateLayerFlowMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateLoraMessageReq
import io.ktor.client.plugins.HttpTimeout
import com.renvozo.picchi.businessv2.main.message.CreateMakeupSyncMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMakeupSyncMessageResp
import com.renvozo.picchi.businessv2.main.message.MessageItem
import com.renvozo.picchi.businessv2.main.message.CreateAldeDexMessageReq
import com.renvozo.picchi.businessv2.main.message.CreatePresetMessageReq

/**
 * The message calls of another version of the server API (inner/common, undetectable, openai
 * token, inner/lora_infer on ServerUrlProvider's v2 host), moved here from MessageApi as they
 * were written: nothing calls them, and their host provider, request/response beans and
 * postJsonRequest helper exist nowhere in the tree. Kept out of the build.
 */
object MessageApiInner {

    /**
     * Read through a getter, so every URL below picks up the current value of
     * ServerUrlProvider.baseUrlV2ToCheck on each call instead of caching it.
     */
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
     * NETWORK_ERROR, and anything else maps to API_UNEXPECTED_ERROR and is reported. Coroutine
     * cancellation is rethrown.
     */
    suspend fun createUndetectImg(request: CreateMessageReq): OperationResult<CreateUndetectableImageRes> {
        return try {
            if (networkDetectionHolder.isAvailable()) {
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
        } catch (e: CancellationException) {
            throw e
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

}
