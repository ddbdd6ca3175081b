package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.CreateMakeupSyncMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMakeupSyncMessageResp
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.businessv2.main.message.MessageItem
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import com.renvozo.picchi.foundation.http.bean.MessageType

import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import java.net.SocketTimeoutException

object MessageApi {

    /**
     * Posts a makeup-sync message and maps the response items into message items.
     */
    suspend fun createMakeupSyncMessage(
        req: CreateMakeupSyncMessageReq
    ): OperationResult<CreateMessageRes> {
        val apiName = "createMakeupSyncMessage"
        try {
            // With no network, this returns NETWORK_ERROR without sending a request.
            if (!Picchi.getNetworkDetectionHolder().isNetAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$apiName network is not available")
                return OperationResult.ErrorResult(
                    errorCode = ErrorCode.NETWORK_ERROR,
                    errorDesc = "network is not available"
                )
            }

            val client = Picchi.getHttpClientHolder().getHttpClient()
            val url = makeupSyncUrl()
            val response = client.post(urlString = url) {
                contentType(ContentType.Application.Json)
                setBody(req)
                timeout {
                    // 3 * 1000L is a 3000 ms request timeout. Exceeding it throws
                    // HttpRequestTimeoutException, which maps to NETWORK_ERROR below.
                    this.requestTimeoutMillis = 3 * 1000L
                }
            }

            // The body is decoded before the status is checked, so a non-2xx reply whose body does
            // not parse lands in the generic catch below.
            val body =
                response.call.body<CommonResponse<CreateMakeupSyncMessageResp>>()
            // Success needs all three: a 2xx status, code 0 and non-null data. A 2xx reply with a
            // nonzero code still goes to the error branch.
            if (response.status.isSuccess() && body.code == 0 && body.data != null) {
                val result = body.data as CreateMakeupSyncMessageResp

                // Every item gets the MAKEUP_EDIT type and the response-level projectId. An empty
                // messages list still yields a success with an empty list.
                val messagesArray = arrayListOf<MessageItem>()
                result.messages.forEach {
                    messagesArray.add(
                        MessageItem(
                            type = MessageType.MAKEUP_EDIT.value,
                            hasDeferredDebt = it.hasDeferredDebt,
                            messageId = it.messageId,
                            projectId = result.projectId,
                            status = it.status,
                            taskId = it.taskId
                        )
                    )
                }

                return OperationResult.SuccessResult2(
                    CreateMessageRes(
                        messages = messagesArray
                    )
                )
            } else {
                PicchiLogger.warn("MessageApi", "createMakeupSyncMessage error:$body")

                // Passes the server's own code and message through unchanged.
                return OperationResult.ErrorResult(
                    errorCode = body.code,
                    errorDesc = body.message
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Network failures are not reported to the driver. Only other exceptions are reported,
            // as API_UNEXPECTED_ERROR.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$apiName network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.warn("HttpApiV2", "$apiName error: $e")
                Picchi.getMainCase().reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$apiName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: " + e.message,
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                    )
                )

                // A null exception message becomes an empty description.
                return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
            }
        }
    }
}
