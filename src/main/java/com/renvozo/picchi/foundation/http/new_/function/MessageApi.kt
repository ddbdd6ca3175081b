/*
 * Wraps the message endpoints used to create, poll, update and cancel messages, and turns each
 * outcome into an OperationResult instead of throwing. The URL helpers choose a base host from
 * Picchi.environment and append a fixed path, sometimes with one id segment. Each request method
 * first checks Picchi.networkDetectionHolder, then takes the shared client from
 * Picchi.httpClientHolder, sends a GET or a JSON POST, and decodes a CommonResponse or
 * SimpleResponse. A reply counts as success only when the HTTP status is 2xx and the business code
 * is 0, and, for calls that return data, when that data is non-null; otherwise the server's code
 * and message come back. Timeouts and recognised network failures become NETWORK_ERROR,
 * CancellationException is rethrown, and any other exception is logged, sent to
 * Picchi.mainCase.reportToDriver and returned as API_UNEXPECTED_ERROR.
 */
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
import kotlin.coroutines.cancellation.CancellationException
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

// Builds the URLs of the message endpoints. Each URL takes its host from the current environment.
object MessageApi {

    /**
     * Picchi.environment is read on every call, not cached, so a URL built after the environment
     * changes points at the new host.
     */
    @JvmStatic
    fun analyticsEventUrl(eventName: String?): String {
        // The when has no else branch, so it must list every PicchiSharedEnv value; a new
        // environment must be added here, and in each sibling helper, or the expression stops
        // compiling. DEBUG and TEST share one plain-http host, while STAGING and PRODUCTION each
        // have their own https host.
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/analytics/$eventName"
    }

    @JvmStatic
    fun creatorDnaLiveDetailUrl(messageId: String): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/creator-dna/live/$messageId"
    }

    /**
     * The id is nullable, as in analyticsEventUrl, so a null id yields a trailing "null" segment.
     * pollLoraMessageTask passes its projectId here to GET one lora-infer item, while loraInferUrl
     * is the bare path that createLoraMessage posts to.
     */
    @JvmStatic
    fun loraInferItemUrl(itemId: String?): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/lora-infer/$itemId"
    }

    /**
     * Takes no arguments; settleDeferredDebt posts its request body to this URL.
     */
    @JvmStatic
    fun settleDeferredDebtUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/deferred-debt/settle"
    }

    /**
     * This path sits one segment below batchUpdateUrl. updateMessageExtras posts here, while
     * updateMessage posts to the bare batch-update path.
     */
    @JvmStatic
    fun batchUpdateExtrasUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/batch-update/extras"
    }

    @JvmStatic
    fun batchUpdateUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/batch-update"
    }

    /**
     * The cancel paths returned by cancelMessages are built inline there with a different set of
     * host strings. Only cancelCreatorDNALiveMessages goes through this helper.
     */
    @JvmStatic
    fun cancelCreatorDnaLiveUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/cancel/creator-dna/live"
    }

    /**
     * agentEditUrl, analyticsUrl, autoEnhanceUrl, creatorDnaLiveUrl, creatorDnaUrl, initialUrl,
     * layerflowUrl, loraInferUrl, makeupSyncUrl, aldeDexUrl and presetUrl are the POST targets of
     * the matching create*Message methods. Each differs only in its final path.
     */
    @JvmStatic
    fun agentEditUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/agent-edit"
    }

    /**
     * The same path without the trailing segment is what analyticsEventUrl extends.
     * createAnalyticsMessage POSTs here to create, and pollAnalyticsMessage GETs the extended form
     * to poll.
     */
    @JvmStatic
    fun analyticsUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/analytics"
    }

    @JvmStatic
    fun autoEnhanceUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/auto-enhance"
    }

    /**
     * createCreatorDNALiveMessage posts here, and creatorDnaLiveDetailUrl adds a message id to
     * this path for polling.
     */
    @JvmStatic
    fun creatorDnaLiveUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/creator-dna/live"
    }

    @JvmStatic
    fun creatorDnaUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/creator-dna"
    }

    @JvmStatic
    fun initialUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/initial"
    }

    @JvmStatic
    fun layerflowUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/layerflow"
    }

    @JvmStatic
    fun loraInferUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/lora-infer"
    }

    @JvmStatic
    fun makeupSyncUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/makeup-sync"
    }

    /**
     * The helper name and the path differ: aldeDexUrl resolves to
     * ".../api/v2/messages/native-edit". createAldeDexMessage is its caller.
     */
    @JvmStatic
    fun aldeDexUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/native-edit"
    }

    @JvmStatic
    fun presetUrl(): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/preset"
    }

    @JvmStatic
    fun generateUrl(taskId: String?): String {
        val baseUrl = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/generate/$taskId"
    }

    /**
     * Polls an agent message task with a GET on generateUrl(query). The declared result allows
     * null data, yet the success branch below is only reached with non-null data, so callers never
     * get a SuccessResult2 holding null from this method.
     */
    suspend fun pollAgentMessageTask(query: String): OperationResult<PollAgentMessageRes?> {
        val taskName = "pollAgentMessageTask"
        // The try is an expression whose value is the result of the last statement or of the
        // matching catch clause. The explicit returns inside it leave the function directly.
        return try {
            //网络未连接
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                // When the detector reports no network, no request is made and the client is not
                // touched. The call ends with NETWORK_ERROR and the message "network is not
                // available".
                PicchiLogger.warn("HttpApiV2", "pollAgentMessageTask network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            // The client is fetched from the holder on every call rather than kept in a field, so
            // whatever client the holder supplies at call time is used.
            val response = Picchi.httpClientHolder.get().get(generateUrl(query))
            // If the body cannot be read as CommonResponse<PollAgentMessageRes>, body() throws.
            // That exception then reaches the catch clauses and, unless it is classed as a network
            // error, is reported as API_UNEXPECTED_ERROR.
            val payload = response.body<CommonResponse<PollAgentMessageRes>>()
            val code = payload.code
            // Success means a 2xx status and a zero business code
            if (response.status.isSuccess() && code == 0) {
                //请求正常
                val data = payload.data
                // With status 2xx and code 0 but null data, control falls past this block to the
                // error return below, carrying code 0.
                if (data != null) {
                    return OperationResult.SuccessResult2(data)
                }
            }

            // Reached for any status outside 2xx, any non-zero code, or null data. For example,
            // HTTP 200 with code 1001 returns ErrorResult(1001, payload.message), and HTTP 500
            // with a body holding code 0 returns ErrorResult(0, ...). The whole payload is logged
            // under "MessageApi".
            val errDesc = "pollAgentMessageTask error:$payload"
            PicchiLogger.warn("MessageApi", errDesc)
            //请求异常
            OperationResult.ErrorResult(code, payload.message)
        } catch (timeoutErr: HttpRequestTimeoutException) {
            // The three timeout clauses come before the CancellationException and Exception
            // clauses. The first matching catch wins, so each timeout type gets its own message
            // text, all under NETWORK_ERROR.
            PicchiLogger.warn("HttpApiV2", "$taskName request timeout error: $timeoutErr")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (connectTimeout: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$taskName connect timeout error: $connectTimeout")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (socketTimeout: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$taskName socket timeout error: $socketTimeout")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (ex: CancellationException) {
            // A plain Exception catch would otherwise swallow coroutine cancellation and turn it
            // into a result. Rethrowing keeps the calling coroutine's cancellation working.
            throw ex
        } catch (ex: Exception) {
            // NetworkErrorUtils.isNetworkError decides which remaining exceptions count as
            // connectivity problems. Those are returned as NETWORK_ERROR and are not reported.
            if (NetworkErrorUtils.isNetworkError(ex)) {
                PicchiLogger.warn("HttpApiV2", "$taskName network error: $ex")
                //网络异常
                OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                // Only exceptions that are neither timeouts, cancellation nor network errors are
                // reported. The report map carries the name "HttpApiV2", a desc of the form
                // "[pollAgentMessageTask] API_UNEXPECTED_ERROR: <exceptionSimpleName>: <message>",
                // and the error code.
                PicchiLogger.warn("HttpApiV2", "$taskName error: $ex")
                //其它异常
                Picchi.mainCase.reportToDriver(mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$taskName] API_UNEXPECTED_ERROR: ${ex.exceptionSimpleName()}: ${ex.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                ))
                // An exception with a null message yields an empty message string in the result.
                OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, ex.message ?: "")
            }
        }
    }


    /**
     * Polls the analytics message task. Timeouts and network failures map to
     * [ErrorCode.NETWORK_ERROR]; any other failure is reported and maps to
     * [ErrorCode.API_UNEXPECTED_ERROR].
     */
    suspend fun pollAnalyticsMessage(projectId: String): OperationResult<PollAnalyticsMessageRes> {
        // apiName is used in the log and report texts, so this method logs as
        // "pollAnalyticsMessageTask" even though the function name differs.
        val apiName = "pollAnalyticsMessageTask"
        try {
            // The network check happens before any client work, so an offline device gets
            // NETWORK_ERROR immediately.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.instance.warn("HttpApiV2", "$apiName network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }

            val client = Picchi.httpClientHolder.get()
            val url = analyticsEventUrl(projectId)

            // prepareGet builds a statement without sending it, and execute() below performs the
            // request. Called with no block, execute() returns a response whose body can still be
            // read afterwards.
            val httpStatement = client.prepareGet(url)
            val response =
                httpStatement.execute()
            val commonResponse = response.body<CommonResponse<PollAnalyticsMessageRes>>()
            // isSuccess covers only the status and the business code; the null check on data is
            // added in the branch condition below.
            val isSuccess =
                response.status.isSuccess() && commonResponse.code == 0
            if (isSuccess && commonResponse.data != null) {
                // data is read a second time here. The !! relies on the non-null check in the
                // condition just above.
                return OperationResult.SuccessResult2(commonResponse.data!!)
            } else {
                PicchiLogger.instance.warn(
                    "MessageApi",
                    "$apiName error:$commonResponse"
                )
                // Covers both a failed status or code and a successful reply without data; in the
                // latter case the result carries code 0.
                return OperationResult.ErrorResult(
                    commonResponse.code,
                    commonResponse.message
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$apiName request timeout error: $e")
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "request timeout"
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$apiName connect timeout error: $e")
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$apiName socket timeout error: $e")
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "socket timeout"
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // This branch classifies through the isNetworkError extension imported from the http
            // package, not through NetworkErrorUtils as most methods here do.
            if (e.isNetworkError()) {
                PicchiLogger.instance.warn("HttpApiV2", "$apiName network error: $e")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network error"
                )
            } else {
                PicchiLogger.instance.warn("HttpApiV2", "$apiName error: $e")
                // The report map puts ErrorCode.API_UNEXPECTED_ERROR.value under "errorCode", and
                // the desc starts with "[pollAnalyticsMessageTask]".
                Picchi.mainCase
                    .reportToDriver(
                        mapOf(
                            "name" to "HttpApiV2",
                            "desc" to "[$apiName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                            "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value,
                        )
                    )
                return OperationResult.ErrorResult(
                    ErrorCode.API_UNEXPECTED_ERROR,
                    e.message.orEmpty()
                )
            }
        }
    }

    /**
     * Polls one creator DNA live message by its id. Results here are built with
     * OperationResult.Error and OperationResult.Success rather than ErrorResult and
     * SuccessResult2, so callers see whichever subtypes those names denote.
     */
    suspend fun pollCreatorDNALiveMessageTask(messageId: String): OperationResult<PollCreatorDNALiveMessageRes> {
        val taskName = "pollCreatorDNALiveMessageTask"
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$taskName network is not available")
                return OperationResult.Error(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            // A GET on creatorDnaLiveDetailUrl(messageId), where the message id is the last path
            // segment.
            val httpResponse: HttpResponse = client.get(creatorDnaLiveDetailUrl(messageId))
            // The body is read through response.call; the declared type
            // CommonResponse<PollCreatorDNALiveMessageRes> drives the deserialisation.
            val response: CommonResponse<PollCreatorDNALiveMessageRes> = httpResponse.call.body()
            val code = response.code
            if (httpResponse.status.isSuccess() && code == 0) {
                // let with a non-local return ends the function with success only for non-null
                // data; null data falls through to the error return below.
                response.data?.let { return OperationResult.Success(it) }
            }
            PicchiLogger.warn("MessageApi", "$taskName error:$response")
            // Uses the server's code even when it is 0, which happens when the reply succeeded but
            // carried no data.
            return OperationResult.Error(code, response.message)
        } catch (e: HttpRequestTimeoutException) {
            val msg = "$taskName request timeout error: $e"
            PicchiLogger.warn("HttpApiV2", msg)
            return OperationResult.Error(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            val msg = "$taskName connect timeout error: $e"
            PicchiLogger.warn("HttpApiV2", msg)
            return OperationResult.Error(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            val msg = "$taskName socket timeout error: $e"
            PicchiLogger.warn("HttpApiV2", msg)
            return OperationResult.Error(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                val msg = "$taskName network error: $e"
                PicchiLogger.warn("HttpApiV2", msg)
                return OperationResult.Error(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                // Unlike most methods in this object, unexpected failures here are logged at error
                // level, not warn.
                PicchiLogger.error("HttpApiV2", "$taskName error: $e")
                Picchi.mainCase.reportToDriver(mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$taskName] API_UNEXPECTED_ERROR: ${ExceptionNameUtil.exceptionSimpleName(e)}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value
                    )
                )
                return OperationResult.Error(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
            }
        }
    }

    /**
     * Log tag used by pollLoraMessageTask for server-reported failures; the other methods write
     * the same "MessageApi" text as a literal.
     */
    private const val TAG = "MessageApi"

    /**
     * 轮询LORA任务，获取最终结果
     */
    suspend fun pollLoraMessageTask(projectId: String): OperationResult<PollLoraMessageRes> {
        val apiName = "pollLoraMessageTask"
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.w("HttpApiV2", "$apiName network is not available")
                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network is not available"
                )
            }
            val httpClient = Picchi.httpClientHolder.get()
            val response: HttpResponse = httpClient.get(loraInferItemUrl(projectId))
            val result = response.body<CommonResponse<PollLoraMessageRes>>()
            val code = result.code
            if (response.status.isSuccess() && code == 0) {
                // The non-local return inside let exits pollLoraMessageTask, not just the lambda,
                // so a non-null payload skips the error logging below.
                result.data?.let {
                    return OperationResult.SuccessResult(it)
                }
            }
            PicchiLogger.w(TAG, "$apiName error:$result")
            // Named arguments make explicit that the server's code and message are passed through
            // unchanged.
            return OperationResult.ErrorResult(
                code = code,
                message = result.message
            )
        } catch (e: HttpRequestTimeoutException) {
            val errorDesc = "$apiName request timeout error: $e"
            PicchiLogger.w("HttpApiV2", errorDesc)
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            val errorDesc = "$apiName connect timeout error: $e"
            PicchiLogger.w("HttpApiV2", errorDesc)
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            val errorDesc = "$apiName socket timeout error: $e"
            PicchiLogger.w("HttpApiV2", errorDesc)
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                val errorDesc = "$apiName network error: $e"
                PicchiLogger.w("HttpApiV2", errorDesc)
                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network error"
                )
            } else {
                PicchiLogger.w("HttpApiV2", "$apiName error: $e")
                // The report for this method uses the desc prefix "[pollLoraMessageTask]"; its
                // structure matches the other methods in this object.
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[${apiName}] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                    )
                )
                return OperationResult.ErrorResult(
                    code = ErrorCode.API_UNEXPECTED_ERROR,
                    message = e.message ?: ""
                )
            }
        }
    }

    // Sends the deferred-debt settlement and turns the outcome into an operation result.
    suspend fun settleDeferredDebt(req: SettleDeferredDebtReq): OperationResult<SettleDeferredDebtRes> {
        // fun_name feeds only the catch-clause log and report texts. The early-return and
        // server-error log lines spell out "settleDeferredDebt" literally.
        val fun_name = "settleDeferredDebt"
        try {
            // Reads the detector once into a local before branching; the behaviour is the same as
            // the inline checks elsewhere.
            val networkAvailable = Picchi.networkDetectionHolder.isAvailable()
            if (!networkAvailable) {
                PicchiLogger.w("HttpApiV2", "settleDeferredDebt network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }

            val client = Picchi.httpClientHolder.get()

            // A JSON POST to settleDeferredDebtUrl(). setBody hands req to the client's serializer
            // under the application/json content type.
            val response: HttpResponse =
                client.post(settleDeferredDebtUrl()) {
                    contentType(ContentType.Application.Json)
                    setBody(req)
                }

            // The reply is read as CommonResponse<SettleDeferredDebtRes>. Success needs a 2xx
            // status, code 0 and non-null data, the same rule as the polling methods.
            val result = response.body<CommonResponse<SettleDeferredDebtRes>>()
            val responseCode = result.code
            if (response.status.isSuccess() && responseCode == 0) {
                val data = result.data
                if (data != null) {
                    return OperationResult.SuccessResult2(data)
                }
            }
            PicchiLogger.w("MessageApi", "settleDeferredDebt error:$result")
            // HTTP 200 with code 0 and no data returns ErrorResult(0, message), so callers cannot
            // treat code 0 alone as success.
            return OperationResult.ErrorResult(responseCode, result.message)

        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.w("HttpApiV2", "$fun_name request timeout error: $e")
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "request timeout"
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.w("HttpApiV2", "$fun_name connect timeout error: $e")
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.w("HttpApiV2", "$fun_name socket timeout error: $e")
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "socket timeout"
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.w("HttpApiV2", "$fun_name network error: $e")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network error"
                )
            } else {
                PicchiLogger.w("HttpApiV2", "$fun_name error: $e")
                // The desc string is split over two literals joined with +, but it produces the
                // same "[settleDeferredDebt] API_UNEXPECTED_ERROR: name: message" text as the
                // other methods.
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to (
                                "[$fun_name] API_UNEXPECTED_ERROR: " +
                                        "${e.exceptionSimpleName()}: ${e.message}"
                                ),
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                    )
                )
                // orEmpty() turns a null exception message into an empty string, as the ?: "" form
                // does elsewhere.
                return OperationResult.ErrorResult(
                    ErrorCode.API_UNEXPECTED_ERROR,
                    e.message.orEmpty()
                )
            }
        }
    }

    // Posts the update to the message endpoint and maps the server reply and
    // transport failures to an operation result.
    suspend fun updateMessage(
        data: UpdateMessagesReq
    ): OperationResult<Unit> {
        val apiName = "updateMessage"
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$apiName network is not available")
                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network is not available",
                )
            }
            val client = Picchi.httpClientHolder.get()
            // The URL is set inside the builder with url(...) instead of being passed to post,
            // which leaves the request the same: a POST to batchUpdateUrl() with a JSON body.
            val httpResponse = client.post {
                url(batchUpdateUrl())
                contentType(ContentType.Application.Json)
                setBody(data)
            }
            // SimpleResponse is used because this endpoint's reply is read for code and message
            // only; there is no data field to check.
            val response = httpResponse.body<SimpleResponse>()
            // With no data to require, success is simply a 2xx status plus code 0. For example,
            // HTTP 200 with code 0 returns SuccessResult(Unit), and HTTP 200 with code 5 returns
            // ErrorResult(5, message).
            return if (httpResponse.status.isSuccess() && response.code == 0) {
                OperationResult.SuccessResult(Unit)
            } else {
                PicchiLogger.warn("MessageApi", "updateMessage error:$response")
                OperationResult.ErrorResult(
                    code = response.code,
                    message = response.message
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName request timeout error: $e")
            return OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "request timeout",
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName connect timeout error: $e")
            return OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "connect timeout",
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName socket timeout error: $e")
            return OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "socket timeout",
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$apiName network error: $e")
                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network error",
                )
            } else {
                PicchiLogger.warn("HttpApiV2", "$apiName error: $e")
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$apiName] API_UNEXPECTED_ERROR: ${
                            e.exceptionSimpleName()
                        }: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR,
                    )
                )
                return OperationResult.ErrorResult(
                    code = ErrorCode.API_UNEXPECTED_ERROR,
                    message = e.message ?: "",
                )
            }
        }
    }


    /**
     * Wraps the message endpoints; every failure comes back as an ErrorResult instead of being thrown.
     * Coroutine cancellation is rethrown.
     */
    /**
     * 更新消息额外信息
     */
    suspend fun updateMessageExtras(req: UpdateMessageExtrasReq?): OperationResult<Unit> {
        // The tag is used in the catch-clause texts; the early-return and server-error lines spell
        // the name out literally.
        val tag = "updateMessageExtras"
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "updateMessageExtras network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            // Posts to the extras sub-path of batch-update, not to the batchUpdateUrl() used by
            // updateMessage.
            val urlString = batchUpdateExtrasUrl()
            val response = client.post(urlString) {
                contentType(ContentType.Application.Json)
                // A missing request is sent as an empty body.
                setBody(req)
            }
            val simpleResponse = response.body<SimpleResponse>()
            val code = simpleResponse.code
            // Success needs only a 2xx status and code 0, as in updateMessage. Any other
            // combination falls through to the logged error return with the server's code.
            if (response.status.isSuccess() && code == 0) {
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
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The network branch returns early, so the reporting code below runs only for
            // exceptions not classed as network errors.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$tag network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            // Logged at error level here, whereas most sibling methods use warn for the same case.
            PicchiLogger.error("HttpApiV2", "$tag error: $e")
            // The same constant is used both in the report map and as the returned code, so the
            // reported and returned codes match.
            val errorCode = ErrorCode.API_UNEXPECTED_ERROR
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$tag] API_UNEXPECTED_ERROR: ${ExceptionNameUtil.exceptionSimpleName(e)}: ${e.message}",
                    "errorCode" to errorCode,
                )
            )
            return OperationResult.ErrorResult(errorCode, e.message ?: "")
        }
    }


    /**
     * Cancels creator DNA live messages with a JSON POST of req to cancelCreatorDnaLiveUrl(). It
     * returns Unit on a 2xx status with code 0, and otherwise returns the server's code and
     * message.
     */
    suspend fun cancelCreatorDNALiveMessages(req: CancelMessageReq?): OperationResult<Unit> {
        val method = "cancelCreatorDNALiveMessages"
        // The try is used as the returned expression, so each catch clause's last expression is
        // the function's result, while the inner return statements exit directly.
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2","${method} network is not available")
                return ErrorResult(
                    code = ErrorCode.NETWORK_ERROR, message = "network is not available"
                )
            }

            val httpClient = Picchi.httpClientHolder.get()
            val urlString = cancelCreatorDnaLiveUrl()
            val response = httpClient.post {
                // Inside the builder the local val method, which is a String, hides the builder's
                // own method property, so this.method is needed to reach the request's HTTP
                // method.
                this.method = HttpMethod.Post
                url(urlString)
                contentType(ContentType.Application.Json)
                setBody(req)
            }
            // The explicit SimpleResponse type on the val tells body() what to deserialise into.
            val apiResp: SimpleResponse = response.body()
            val code = apiResp.code
            // The when has only a success arm and an else arm. A 2xx status with code 0 gives
            // SuccessResult(Unit), and anything else is logged under "MessageApi" and turned into
            // ErrorResult.
            return when {
                response.status.isSuccess() && code == 0 -> SuccessResult(Unit)
                else -> {
                    val msg = "${method} error:$apiResp"
                    PicchiLogger.warn("MessageApi", msg)
                    ErrorResult(code = code, message = apiResp.message)
                }
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2","$method request timeout error: $e")
            ErrorResult(
                code = ErrorCode.NETWORK_ERROR, message = "request timeout"
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2","$method connect timeout error: $e")
            ErrorResult(
                code = ErrorCode.NETWORK_ERROR, message = "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2","$method socket timeout error: $e")
            ErrorResult(
                code = ErrorCode.NETWORK_ERROR, message = "socket timeout"
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2","$method network error: $e")
                ErrorResult(code = ErrorCode.NETWORK_ERROR, message = "network error")
            } else {
                PicchiLogger.warn("HttpApiV2","$method error: $e")
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$method] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                    )
                )
                ErrorResult(
                    code = ErrorCode.API_UNEXPECTED_ERROR, message = e.message ?: ""
                )
            }
        }
    }


    /**
     * Cancels messages of a given type by posting request to a cancel path chosen from that type.
     * Types with no cancel path are rejected before any network check, so an unsupported type
     * gives SYSTEM_ERROR even when offline.
     */
    suspend fun cancelMessages(
        request: CancelMessageReq?,
        type: MessageType
    ): OperationResult<Unit> {
        // A callable reference yields the function's name, so methodName is "cancelMessages" and
        // follows any rename of the function.
        val methodName = ::cancelMessages.name
        // The when over MessageType has no else branch, so a new MessageType must be placed in one
        // of these groups before this compiles again.
        val cancelPath = when (type) {
            MessageType.AGENT_EDIT,
            MessageType.MAKEUP_EDIT,
            MessageType.PRESET_EDIT -> "generate"

            MessageType.LORA_EDIT -> "lora-infer"
            MessageType.CREATOR_DNA -> "creator-dna"
            MessageType.AUTO_ENHANCE -> "auto-enhance"
            MessageType.ANALYTICS -> "analytics"

            // These four types map to null, which makes the elvis below return before any request
            // is built.
            MessageType.LAYER_FLOW,
            MessageType.NATIVE_EDIT,
            MessageType.INITIAL,
            MessageType.UNKNOWN -> null
        }
        // The URL is null exactly when cancelPath is null. The elvis then returns
        // ErrorResult(SYSTEM_ERROR, "message <type.value> not support cancel"), using the type's
        // value in the text.
        val url = if (cancelPath == null) {
            null
        } else {
            // These cancel URLs are written inline per environment rather than through a helper,
            // and their host strings differ from the appapi hosts used by the other helpers. A
            // host change here must be made separately.
            when (Picchi.environment) {
                PicchiSharedEnv.PRODUCTION -> "https://api.example/api/v2/messages/cancel/$cancelPath"
                PicchiSharedEnv.STAGING -> "https://api-beta.example/api/v2/messages/cancel/$cancelPath"
                PicchiSharedEnv.DEBUG,
                PicchiSharedEnv.TEST -> "http://api-pre.example/api/v2/messages/cancel/$cancelPath"
            }
        } ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "message ${type.value} not support cancel"
        )

        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn(
                    "HttpApiV2",
                    "$methodName network is not available"
                )
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val cli = Picchi.httpClientHolder.get()
            // request(url) with method set to Post sends the same JSON POST that client.post would
            // send. The url is non-null here because the elvis above already returned for null.
            val response = cli.request(url) {
                method = HttpMethod.Companion.Post
                contentType(ContentType.Application.Json)
                setBody(request)
            }

            val simpleResponse = response.body<SimpleResponse>()

            if (response.status.isSuccess() && simpleResponse.code == 0) {
                // Success is reported with SuccessResult2(Unit); the failure path below passes the
                // server's code and message through.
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
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            if (NetworkErrorUtils.isNetworkError(ex)) {
                PicchiLogger.warn("HttpApiV2", "$methodName network error: $ex")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.warn("HttpApiV2", "$methodName error: $ex")
                // The exception name and error code are taken into locals first. The report map
                // then carries errorCode.value, and the returned result carries the same constant.
                val exceptionName = ExceptionNameUtil.exceptionSimpleName(ex)
                val errorCode = ErrorCode.API_UNEXPECTED_ERROR
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$methodName] API_UNEXPECTED_ERROR: $exceptionName: ${ex.message}",
                        "errorCode" to errorCode.value
                    )
                )
                return OperationResult.ErrorResult(errorCode, ex.message ?: "")
            }
        }
    }

    /**
     * Creates an agent edit message with a JSON POST to agentEditUrl() and returns the decoded
     * CreateMessageRes.
     */
    suspend fun createAgentEditMessage(req: CreateAgentEditMessageReq?): OperationResult<CreateMessageRes> {
        val functionName = "createAgentEditMessage"
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.instance.warn("HttpApiV2", "createAgentEditMessage network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client: HttpClient = Picchi.httpClientHolder.get()

            val url = agentEditUrl()
            // The request uses method Post with the URL, body and content type set in the builder,
            // plus the per-request timeout below, which overrides the client's timeouts for this
            // call only.
            val response: HttpResponse = client.post {
                method = HttpMethod.Post
                url(url)
                contentType(ContentType.Application.Json)
                setBody(req)
                // Timeout values come from TimeoutConfigThree for this request only.
                timeout(TimeoutConfigThree())
            }

            // The body is read through response.call as CommonResponse<CreateMessageRes>; a body
            // that cannot be decoded throws into the catch clauses.
            val commonResponse = response.call.body<CommonResponse<CreateMessageRes>>()
            val code = commonResponse.code
            // Success needs an HTTP success status, business code 0 and a non-null payload
            if (!response.status.isSuccess() || code != 0
                || null == commonResponse.data
            ) {
                PicchiLogger.instance.warn("MessageApi", "createAgentEditMessage error:$commonResponse")
                // Every failing condition shares this return with the server's code, including
                // HTTP 200 with code 0 and no data, which gives ErrorResult(0, message).
                return OperationResult.ErrorResult(code, commonResponse.message)
            }

            // data is read again after the null check; the condition above returned for null,
            // which is what the !! relies on.
            return OperationResult.SuccessResult(data = commonResponse.data!!)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$functionName request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$functionName connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$functionName socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.instance.warn("HttpApiV2", "$functionName network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }

            // Unexpected failures are logged at error level here before the report is sent.
            PicchiLogger.instance.error("HttpApiV2", "$functionName error: $e")

            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$functionName] API_UNEXPECTED_ERROR:" +
                        " ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )

            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }


    /**
     * Posts an analytics message. Timeouts, network failures and unexpected errors are logged
     * and returned as error results instead of being thrown.
     */
    suspend fun createAnalyticsMessage(
        req: CreateAnalyticsMessageReq?
    ): OperationResult<CreateMessageRes> {
        // Posts an analytics creation request to analyticsUrl() with the per-request timeout from
        // TimeoutConfigOne.
        val funcName = "createAnalyticsMessage"
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$funcName network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            // The testResp and testCommonRes names hold the real response and its decoded body;
            // they are ordinary locals despite the prefix.
            val testResp = client.post {
                method = HttpMethod.Post
                url(analyticsUrl())
                contentType(ContentType.Application.Json)
                setBody(req)
                // TimeoutConfigOne supplies this call's timeout settings; createAutoEnhanceMessage
                // uses the same configuration.
                timeout(TimeoutConfigOne())
            }
            val testCommonRes = testResp.body<CommonResponse<CreateMessageRes>>()
            val errorCode = testCommonRes.code
            if (testResp.status.isSuccess() && errorCode == 0) {
                // let with a non-local return exits createAnalyticsMessage with SuccessResult2
                // only for non-null data; a null payload falls through to the logged ErrorResult.
                testCommonRes.data?.let {
                    return SuccessResult2(it)
                }
            }
            PicchiLogger.warn(
                "MessageApi", "createAnalyticsMessage error:$testCommonRes"
            )
            // This is the try expression's value when there is no early return. It carries the
            // server's code, which may be 0 when data was missing.
            ErrorResult(errorCode, testCommonRes.message)
        } catch (timeout: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$funcName request timeout error: $timeout")
            ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (timeout: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$funcName connect timeout error: $timeout")
            ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (timeout: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$funcName socket timeout error: $timeout")
            ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // This method calls isNetworkError(e) in plain function form; the other methods use
            // NetworkErrorUtils or the extension form.
            if (isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$funcName network error: $e")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.warn("HttpApiV2", "$funcName error: $e")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$funcName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR,
                )
            )
            ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }

    /**
     * 创建自增强消息
     */
    suspend fun createAutoEnhanceMessage(request: CreateAutoEnhanceMessageReq): OperationResult<CreateMessageRes> {
        // No name variable is kept; each log and report string spells "createAutoEnhanceMessage"
        // out in full.
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.instance.warn("HttpApiV2", "createAutoEnhanceMessage network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            val url = autoEnhanceUrl()

            // A JSON POST of request to autoEnhanceUrl(); the blank lines inside the block do not
            // change the request.
            val response = client.post(url) {
                contentType(ContentType.Application.Json)

                setBody(request)

                timeout(TimeoutConfigOne())
            }

            // 先获取通用响应格式
            val commonResponse = response.body<CommonResponse<CreateMessageRes>>()

            val responseCode = commonResponse.code

            // Needs a 2xx status and code 0, and then non-null data through let; any miss ends at
            // the logged ErrorResult below.
            if (response.status.isSuccess() && responseCode == 0) {
                commonResponse.data?.let {
                    return OperationResult.SuccessResult2(it)
                }
            }

            PicchiLogger.instance.warn("MessageApi", "createAutoEnhanceMessage error:$commonResponse")
            // HTTP 200 with code 0 and null data gives ErrorResult(0, message) here, like the
            // other create methods.
            return OperationResult.ErrorResult(responseCode, commonResponse.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "createAutoEnhanceMessage request timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "createAutoEnhanceMessage connect timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "createAutoEnhanceMessage socket timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.instance.warn("HttpApiV2", "createAutoEnhanceMessage network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.instance.warn("HttpApiV2", "createAutoEnhanceMessage error: $e")
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[createAutoEnhanceMessage] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value
                    )
                )
                return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
            }
        }
    }

    /**
     * Posts the request that creates a creator DNA live message. Timeouts and network
     * failures become NETWORK_ERROR results; any other failure is reported and returned
     * as API_UNEXPECTED_ERROR.
     */
    suspend fun createCreatorDNALiveMessage(
        req: CreateCreatorDNALiveMessageReq
    ): OperationResult<CreateMessageRes> {
        // Creates a creator DNA live message with a JSON POST to creatorDnaLiveUrl() under an
        // eight-second request timeout.
        val logTag = "createCreatorDNALiveMessage"
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.w("HttpApiV2", "$logTag network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            // client.request with method Post sends a POST; the builder sets method before and
            // after the other settings, and Post is the value that applies.
            val response: HttpResponse = client.request {
                method = HttpMethod.Post
                url(creatorDnaLiveUrl())
                contentType(ContentType.Application.Json)
                setBody(req)

                // Only the request timeout is set here; connect and socket timeouts keep the
                // client's defaults.
                timeout {
                    // 8.seconds.inWholeMilliseconds is 8000, so the whole request, reply included,
                    // must finish within 8000 ms or HttpRequestTimeoutException is thrown and
                    // mapped to NETWORK_ERROR "request timeout".
                    requestTimeoutMillis = 8.seconds.inWholeMilliseconds
                }
                method = HttpMethod.Post
            }
            val res = response.body<CommonResponse<CreateMessageRes>>()

            val code = res.code
            // All three conditions are checked in one expression. A reply with status 200, code 0
            // and null data takes the else branch with code 0.
            if (response.status.isSuccess() && code == 0 && res.data != null) {
                return OperationResult.SuccessResult(res.data!!)
            } else {
                PicchiLogger.w("MessageApi", "createCreatorDNALiveMessage error:$res")
                return OperationResult.ErrorResult(code = code, message = res.message)
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.w("HttpApiV2", "$logTag request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.w("HttpApiV2", "$logTag connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.w("HttpApiV2", "$logTag socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.w("HttpApiV2", "$logTag network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }

            PicchiLogger.w("HttpApiV2", "$logTag error: $e")
            // reportToDriver is called with the map as a named argument; the map's keys and format
            // match the other methods.
            Picchi.mainCase.reportToDriver(map = mapOf(
                "name" to "HttpApiV2",
                "desc" to "[$logTag] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
            ))

            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }

    /**
     * Marked internal, so only code in the same module can call it, unlike the public create
     * methods.
     */
    internal suspend fun createCreatorDNAMessage(request: CreateCreatorDNAMessageReq): OperationResult<CreateMessageRes> {
        val funcName = "createCreatorDNAMessage"
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$funcName network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            val url = creatorDnaUrl()
            // A POST of request to creatorDnaUrl() with timeouts from TimeoutConfigTwo; the method
            // line at the end of the block again sets Post.
            val httpResponse: HttpResponse = client.post(url) {
                contentType(ContentType.Application.Json)
                setBody(request)
                timeout(TimeoutConfigTwo())
                method = HttpMethod.Post
            }
            val resp = httpResponse.body<CommonResponse<CreateMessageRes>>()
            val code = resp.code
            // Success needs three things: the status is 2xx, the code is 0, and data
            // is non-null. A code of 0 with null data still falls through to an error result
            // carrying code 0.
            if (httpResponse.status.isSuccess() && code == 0) {
                val data = resp.data
                if (data != null) {
                    return OperationResult.SuccessResult2(data)
                }
            }
            PicchiLogger.warn("MessageApi", "createCreatorDNAMessage error:$resp")
            OperationResult.ErrorResult(code, resp.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$funcName request timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$funcName connect timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$funcName socket timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Exceptions here are classified through NetworkErrorUtils.isNetworkException; most
            // other methods call isNetworkError.
            if (NetworkErrorUtils.isNetworkException(e)) {
                PicchiLogger.warn("HttpApiV2", "$funcName network error: $e")
                OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.warn("HttpApiV2", "$funcName error: $e")
                // The local code shadows the outer code from the response inside this branch; both
                // the report and the returned result use API_UNEXPECTED_ERROR.
                val code = ErrorCode.API_UNEXPECTED_ERROR
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$funcName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to code
                    )
                )
                OperationResult.ErrorResult(code, e.message ?: "")
            }
        }
    }

    // Posts the request as JSON; timeouts and network failures map to NETWORK_ERROR,
    // other failures are reported and map to API_UNEXPECTED_ERROR.
    suspend fun createInitialMessage(req: CreateInitialMessageReq): OperationResult<CreateMessageRes> {
        // The local name is "createInitialMessage" and prefixes each log and report line,
        // including the server-error log.
        val name = "createInitialMessage"
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$name network is not available")
                return ErrorResult(code = ErrorCode.NETWORK_ERROR, message = "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val url = initialUrl()
            // No per-request timeout is set, so this POST runs under whatever timeouts the shared
            // client has.
            val response: HttpResponse = client.post(url) {
                contentType(ContentType.Application.Json)
                setBody(req)
            }
            val model = response.body<CommonResponse<CreateMessageRes>>()
            val code = model.code
            if (response.status.isSuccess() && code == 0) {
                // The lambda's return leaves createInitialMessage with SuccessResult(data); null
                // data or a failed check continues to the logged ErrorResult.
                model.data?.let { data ->
                    return SuccessResult(data)
                }
            }

            PicchiLogger.warn("MessageApi", "$name error:$model")
            // The try expression's value when the reply was not a full success; code is the
            // server's business code.
            ErrorResult(code = code, message = model.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name request timeout error: $e")
            ErrorResult(code = ErrorCode.NETWORK_ERROR, message = "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name connect timeout error: $e")
            ErrorResult(code = ErrorCode.NETWORK_ERROR, message = "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$name socket timeout error: $e")
            ErrorResult(code = ErrorCode.NETWORK_ERROR, message = "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only failures not recognised as network errors are reported through reportToDriver.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$name network error: $e")
                ErrorResult(code = ErrorCode.NETWORK_ERROR, message = "network error")
            } else {
                PicchiLogger.warn("HttpApiV2", "$name error: $e")
                Picchi.mainCase.reportToDriver(mapOf("name" to "HttpApiV2", "desc" to "[$name] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}", "errorCode" to ErrorCode.API_UNEXPECTED_ERROR))
                ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
            }
        }
    }

    // layerflow
    suspend fun createLayerFlowMessage(
        req: CreateLayerFlowMessageReq
    ): OperationResult<CreateMessageRes> {
        // Uses runCatching and getOrElse instead of try and catch, but maps failures the same way
        // as the other create methods.
        val functionName = "createLayerFlowMessage"
        // runCatching captures any Throwable, including Errors and CancellationException. The
        // first line of getOrElse therefore rethrows those so that only Exceptions become results.
        return runCatching {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.instance.warn("HttpApiV2", "$functionName network is not available")
                // return@runCatching makes the error result the value of the runCatching block;
                // getOrElse returns it unchanged because the block succeeded.
                return@runCatching OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }
            val client = Picchi.httpClientHolder.get()
            val response = client.post(layerflowUrl()) {
                contentType(ContentType.Application.Json)
                setBody(req)
            }
            // Inside this run, code, message and data refer to the decoded
            // CommonResponse<CreateMessageRes>, and this is that response.
            response.body<CommonResponse<CreateMessageRes>>().run {
                if (response.status.isSuccess() && code == 0) {
                    // return@runCatching with the payload exits the block as success. Null data or
                    // a failed check skips it and reaches the error result below.
                    data?.run { return@runCatching OperationResult.SuccessResult(this) }
                }
                "$functionName error:$this".run {
                    PicchiLogger.instance.warn("MessageApi", this)
                }
                // The last expression of run, and so of runCatching, when the reply was not a full
                // success; it carries the server's code and message.
                OperationResult.ErrorResult(code, message)
            }
        }.getOrElse {
            // Only exceptions are mapped to a result; errors and cancellation propagate
            if (it !is Exception || it is CancellationException) throw it
            // getOrElse is inline, so this return exits createLayerFlowMessage with the when's
            // value. The arms mirror the catch clauses elsewhere: three timeout kinds, then
            // network errors, then the reported fallback.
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
                    // By this point the throwable is known to be an Exception other than
                    // cancellation, so the network classification gets the same inputs as the
                    // catch-based methods.
                    if (NetworkErrorUtils.isNetworkError(it)) {
                        PicchiLogger.instance.warn("HttpApiV2", "$functionName network error: $it")
                        OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
                    } else {
                        // it::class.simpleName gives the runtime class's simple name; an
                        // IllegalStateException with message "boom" produces the desc
                        // "[createLayerFlowMessage] API_UNEXPECTED_ERROR: IllegalStateException:
                        // boom".
                        PicchiLogger.instance.warn("HttpApiV2", "$functionName error: $it")
                        Picchi.mainCase.reportToDriver(
                            mapOf(
                                "name" to "HttpApiV2",
                                "desc" to "[$functionName] API_UNEXPECTED_ERROR: ${it::class.simpleName}: ${it.message}",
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


    /**
     * Creates a lora-infer message with a JSON POST to loraInferUrl(); req may be null and is
     * passed to setBody as it is.
     */
    suspend fun createLoraMessage(req: CreateLoraMessageReq?): OperationResult<CreateMessageRes> {
        val apiName = "createLoraMessage"
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "createLoraMessage network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }
            val client = Picchi.httpClientHolder.get()
            val url = loraInferUrl()
            val response = client.post(url) {
                contentType(ContentType.Application.Json)
                setBody(req)
                // Both the request and socket timeouts are set to 60_000 ms, which is 60 seconds;
                // the connect timeout keeps the client's setting.
                timeout {
                    // The request timeout bounds the whole exchange. If no reply completes within
                    // 60000 ms, HttpRequestTimeoutException is thrown and becomes NETWORK_ERROR
                    // "request timeout".
                    requestTimeoutMillis = 60_000L
                    socketTimeoutMillis = 60_000L
                }
            }
            val body = response.body<CommonResponse<CreateMessageRes>>()
            val code = body.code
            if (response.status.isSuccess() && code == 0) {
                val data = body.data
                if (data != null) {
                    return OperationResult.SuccessResult(data)
                }
            }
            PicchiLogger.warn("MessageApi", "createLoraMessage error:$body")
            // The try expression's value for any incomplete success, carrying the server's code,
            // including 0 when data was null.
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
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$apiName network error: $e")
                OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.warn("HttpApiV2", "$apiName error: $e")
                // The local code shadows the response code inside this branch; it is used for both
                // the report and the returned result.
                val code = ErrorCode.API_UNEXPECTED_ERROR
                Picchi.mainCase.reportToDriver(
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

    /**
     * Posts a makeup-sync message and maps the response items into message items.
     */
    suspend fun createMakeupSyncMessage(
        req: CreateMakeupSyncMessageReq
    ): OperationResult<CreateMessageRes> {
        // The response type here is CreateMakeupSyncMessageResp, not CreateMessageRes, so the
        // method builds its own CreateMessageRes on success.
        val apiName = "createMakeupSyncMessage"
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$apiName network is not available")
                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network is not available"
                )
            }

            val client = Picchi.httpClientHolder.get()
            val url = makeupSyncUrl()
            val response = client.post(urlString = url) {
                contentType(ContentType.Application.Json)
                setBody(req)
                // Only the request timeout is set: 3 * 1000L is 3000 ms, so a makeup sync that
                // takes longer than three seconds ends as NETWORK_ERROR "request timeout".
                timeout {
                    this.requestTimeoutMillis = 3 * 1000L
                }
            }

            val body =
                response.call.body<CommonResponse<CreateMakeupSyncMessageResp>>()
            // Success needs a 2xx status, code 0 and non-null data. Any other reply takes the else
            // branch and returns the server's code and message.
            if (response.status.isSuccess() && body.code == 0 && body.data != null) {
                // The cast follows the non-null check in the condition above, so it only changes
                // the nullable type to CreateMakeupSyncMessageResp.
                val result = body.data as CreateMakeupSyncMessageResp

                // One MessageItem is added per server message, in server order. Two server
                // messages give a list of two items, and an empty messages list gives a success
                // holding an empty list.
                val messagesArray = arrayListOf<MessageItem>()
                // Each item's type is fixed to MAKEUP_EDIT.value and its projectId comes from the
                // top-level result. Its id, status, taskId and hasDeferredDebt come from the
                // matching server message.
                result.messages.forEach {
                    messagesArray.add(
                        MessageItem(
                            type = MessageType.MAKEUP_EDIT.value,
                            hasDeferredDebt = it.hasDeferredDebt,
                            id = it.messageId,
                            projectId = result.projectId,
                            status = it.status,
                            taskId = it.taskId
                        )
                    )
                }

                // Only messages is passed to the CreateMessageRes constructor; any other fields it
                // has keep their defaults.
                return OperationResult.SuccessResult2(
                    CreateMessageRes(
                        messages = messagesArray
                    )
                )
            } else {
                PicchiLogger.warn("MessageApi", "createMakeupSyncMessage error:$body")

                return OperationResult.ErrorResult(
                    code = body.code,
                    message = body.message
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
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$apiName network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.warn("HttpApiV2", "$apiName error: $e")
                // The desc is built with + for the message, so a null message appears as "null" in
                // the text, while the returned message below uses an empty string for null.
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$apiName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: " + e.message,
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                    )
                )

                return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
            }
        }
    }

  /**
   * Creates a message through aldeDexUrl(), whose path is native-edit, with a JSON POST of the
   * nullable req and no per-request timeout.
   */
  suspend fun createAldeDexMessage(req: CreateAldeDexMessageReq?): OperationResult<CreateMessageRes> {
    val apiName = "createAldeDexMessage"
    try {
      if (!Picchi.networkDetectionHolder.isAvailable()) {
        PicchiLogger.warn("HttpApiV2", "createAldeDexMessage network is not available")
        return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
      }

      val client = Picchi.httpClientHolder.get()
      val url = aldeDexUrl()
      // The builder sets method Post and the URL explicitly, which matches what client.post would
      // send.
      val resp = client.post {
        method = HttpMethod.Post
        url(url)
        contentType(ContentType.Application.Json)
        setBody(req)
      }
      val respBody = resp.body<CommonResponse<CreateMessageRes>>()

      // Success needs a 2xx status and code 0 here, and then non-null data; otherwise the logged
      // ErrorResult below carries respBody's code and message.
      if (resp.status.isSuccess() && respBody.code == 0) {
        val data = respBody.data
        if (data != null) {
          return OperationResult.SuccessResult(data)
        }
      }
      PicchiLogger.warn("MessageApi", "createAldeDexMessage error:$respBody")
      return OperationResult.ErrorResult(respBody.code, respBody.message)
    } catch (e: HttpRequestTimeoutException) {
      PicchiLogger.warn("HttpApiV2", "$apiName request timeout error: $e")
      return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
    } catch (e: ConnectTimeoutException) {
      PicchiLogger.warn("HttpApiV2", "$apiName connect timeout error: $e")
      return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
    } catch (e: SocketTimeoutException) {
      PicchiLogger.warn("HttpApiV2", "$apiName socket timeout error: $e")
      return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      if (NetworkErrorUtils.isNetworkError(e)) {
        PicchiLogger.warn("HttpApiV2", "$apiName network error: $e")
        return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
      }
      PicchiLogger.warn("HttpApiV2", "$apiName error: $e")

      // Report unexpected API failures with the exception type and message
      Picchi.mainCase.reportToDriver(
        mapOf(
          "name" to "HttpApiV2",
          "desc" to "[$apiName] API_UNEXPECTED_ERROR: ${e::class.simpleName}: ${e.message}",
          "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value
        )
      )
      return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
    }
  }


    /**
     * Creates a preset message by POSTing the nullable req to presetUrl(), with the timeouts from
     * TimeoutConfigThree, the same configuration as createAgentEditMessage.
     */
    suspend fun createPresetMessage(req: CreatePresetMessageReq?): OperationResult<CreateMessageRes> {
        val api = "createPresetMessage"
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.instance.warn("HttpApiV2", "$api network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val url = presetUrl()
            // request(url) is used with method Post set in the builder, both at the start and at
            // the end; the call therefore sends a POST.
            val response = client.request(url) {
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                setBody(req)
                timeout(TimeoutConfigThree())
                method = HttpMethod.Post
            }
            // The body is read through response.call; deserialisation failures throw into the
            // catch clauses below.
            val result = response.call.body<CommonResponse<CreateMessageRes>>()
            val code = result.code
            // A 2xx status and code 0 are checked first; null data then falls through to the error
            // path with code 0.
            if (response.status.isSuccess() && code == 0 ) {
                val res = result.data
                if (res != null) {
                    return OperationResult.SuccessResult(res)
                }
            }
            PicchiLogger.instance.warn("MessageApi", "createPresetMessage error:$result")
            return OperationResult.ErrorResult(code, result.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$api request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$api connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.instance.warn("HttpApiV2", "$api socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.instance.warn("HttpApiV2", "$api network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }

            // Unexpected failure: log it and report it before returning a generic error
            PicchiLogger.instance.error("HttpApiV2", "$api error: $e")
            // The report map uses the same keys as elsewhere, and the desc starts with
            // "[createPresetMessage]".
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$api] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }

}
