/*
 * Sends create, delete and update requests for conversations to the app API through the shared
 * Ktor client and turns each outcome into an OperationResult. The host is chosen from
 * Picchi.environment on every call, so a change of environment takes effect on the next request.
 * Each request method runs the same steps in order: check connectivity, build a JSON request, send
 * it, decode a SimpleResponse and accept it only when the HTTP status is 2xx and the body code is
 * 0. The object holds no fields of its own, so calls share only what the Picchi holders provide.
 */
package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.OperationResult.ErrorResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.conversation.ConversationItem
import com.renvozo.picchi.businessv2.main.conversation.CreateConversationsReq
import com.renvozo.picchi.businessv2.main.conversation.DeleteConversationsReq
import com.renvozo.picchi.foundation.http.SimpleResponse
import com.renvozo.picchi.foundation.http.isNetworkError
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every call returns an OperationResult instead of throwing. Timeouts and network failures map to
 * NETWORK_ERROR, and anything else maps to API_UNEXPECTED_ERROR and is reported. Coroutine
 * cancellation is rethrown.
 */
object ConversationApi {

    /**
     * Builds the collection endpoint used by both create and delete. The when has no else branch,
     * so it must stay exhaustive: a new PicchiSharedEnv value has to be added here and in
     * conversationUrl or this stops compiling. TEST and DEBUG share one host.
     */
    fun conversationsUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example" // 正式环境
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example" // 预上线环境
            PicchiSharedEnv.TEST -> "http://appapi-pre.example" // 测试环境
            PicchiSharedEnv.DEBUG -> "http://appapi-pre.example" // 开发环境
        }
        return "$baseUrl/api/v2/conversations"
    }

    /**
     * Uses the same host choice as conversationsUrl and appends the id as given as the last path
     * segment. For id "abc" the result ends in /api/v2/conversations/abc.
     */
    fun conversationUrl(conversationId: String): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example" // 正式环境
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example" // 预上线环境
            PicchiSharedEnv.TEST -> "http://appapi-pre.example" // 测试环境
            PicchiSharedEnv.DEBUG -> "http://appapi-pre.example" // 开发环境
        }
        return "$baseUrl/api/v2/conversations/$conversationId"
    }

    /**
     * Posts the batch described by req to the collection endpoint. The result carries Unit, so
     * callers learn only whether the server accepted it.
     */
    suspend fun createConversations(req: CreateConversationsReq?): OperationResult<Unit> {
        val name = "createConversations"
        return try {
            // The check runs inside try, and its return leaves the function directly. When the
            // device is offline no request is built and nothing is reported.
            if (!(Picchi.networkDetectionHolder.isAvailable())) {
                PicchiLogger.warn("HttpApiV2", "$name network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            // The client is fetched on each call rather than cached, so whatever client the holder
            // currently provides is the one used.
            val client = Picchi.httpClientHolder.get()
            val builder = HttpRequestBuilder()
            builder.method = HttpMethod.Post
            // takeFrom parses the full URL string into the builder, which sets its scheme, host
            // and path in one step.
            builder.url.takeFrom(conversationsUrl())
            builder.contentType(ContentType.Application.Json)
            // a null request is sent as empty content
            builder.setBody(req)

            // Suspends until the response arrives. Timeouts and transport failures raised here
            // surface as the exceptions caught below.
            val response = client.post(builder)
            // If the body cannot be decoded as SimpleResponse, the exception skips the status
            // check and falls to the generic catch. Unless isNetworkError matches it, that ends as
            // a reported API_UNEXPECTED_ERROR.
            val body = response.body<SimpleResponse>()
            // A 2xx status is not enough on its own. A nonzero code also counts as failure, and
            // the server's code and message are passed back unchanged.
            if (response.status.isSuccess() && body.code == 0) {
                SuccessResult(Unit)
            } else {
                PicchiLogger.warn("ConversationApi", "$name error: $body")
                // The caller receives the server's own code and message rather than an ErrorCode
                // constant, so it has to handle server codes as well.
                ErrorResult(body.code, body.message)
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name request timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name connect timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name socket timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other failures that isNetworkError recognises are also mapped to NETWORK_ERROR and
            // skip reporting, just like the timeouts.
            if (e.isNetworkError()) {
                PicchiLogger.warn("HttpApiV2", "$name network error: $e")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "$name error: $e")
            // Only this path reports. The desc string combines the operation name, the exception's
            // simple name and its message.
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$name] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to (ErrorCode.API_UNEXPECTED_ERROR)
                )
            )
            // A null exception message becomes an empty string, so the message passed to
            // ErrorResult is never null.
            ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }

    /**
     * Sends a DELETE with a JSON body to the collection endpoint rather than to a per-id URL, so
     * req decides which conversations are removed. The handling mirrors createConversations step
     * for step.
     */
    suspend fun deleteConversations(req: DeleteConversationsReq?): OperationResult<Unit> {
        val name = "deleteConversations"
        return try {
            if (!(Picchi.networkDetectionHolder.isAvailable())) {
                PicchiLogger.warn("HttpApiV2", "$name network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            val builder = HttpRequestBuilder()
            builder.method = HttpMethod.Delete
            builder.url.takeFrom(conversationsUrl())
            builder.contentType(ContentType.Application.Json)
            // a null request is sent as empty content
            builder.setBody(req)

            val response = client.delete(builder)
            val body = response.body<SimpleResponse>()
            // Same acceptance rule as in createConversations: the request succeeds only when the
            // HTTP status is 2xx and the body code is 0.
            if (response.status.isSuccess() && body.code == 0) {
                SuccessResult(Unit)
            } else {
                PicchiLogger.warn("ConversationApi", "$name error: $body")
                ErrorResult(body.code, body.message)
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name request timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name connect timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name socket timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (e.isNetworkError()) {
                PicchiLogger.warn("HttpApiV2", "$name network error: $e")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "$name error: $e")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$name] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to (ErrorCode.API_UNEXPECTED_ERROR)
                )
            )
            ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }

    /**
     * Patches one conversation, addressed by conversationId in the path, with the fields carried
     * in req. The connectivity check, status rule and error mapping match the other two calls.
     */
    suspend fun updateConversation(conversationId: String, req: ConversationItem?): OperationResult<Unit> {
        val name = "updateConversation"
        return try {
            if (!(Picchi.networkDetectionHolder.isAvailable())) {
                PicchiLogger.warn("HttpApiV2", "$name network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            val builder = HttpRequestBuilder()
            builder.method = HttpMethod.Patch
            // This is the only call that uses the per-id URL built by conversationUrl.
            builder.url.takeFrom(conversationUrl(conversationId))
            builder.contentType(ContentType.Application.Json)
            // a null request is sent as empty content
            builder.setBody(req)

            // The client's patch keeps the Patch method set above, so the method and the call
            // agree.
            val response = client.patch(builder)
            val body = response.body<SimpleResponse>()
            if (response.status.isSuccess() && body.code == 0) {
                SuccessResult(Unit)
            } else {
                PicchiLogger.warn("ConversationApi", "$name error: $body")
                ErrorResult(body.code, body.message)
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name request timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name connect timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name socket timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (e.isNetworkError()) {
                PicchiLogger.warn("HttpApiV2", "$name network error: $e")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "$name error: $e")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$name] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to (ErrorCode.API_UNEXPECTED_ERROR)
                )
            )
            ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }
}
