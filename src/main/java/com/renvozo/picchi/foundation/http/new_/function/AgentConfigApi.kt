package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.resource.AgentResourceV2Info
import com.renvozo.picchi.business.main.resource.CreatorDNALiveInfo
import com.renvozo.picchi.business.main.resource.PresetListV3Info
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.http.isSuccess
import io.ktor.util.reflect.typeInfo

import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Stateless helpers for the three config endpoints. Every call returns an OperationResult instead
 * of throwing, so callers only branch on success or error code. Coroutine cancellation is
 * rethrown.
 */
internal object AgentConfigApi {
    /**
     * Used only by the log line written when a response is rejected after parsing. Every other log
     * line in this object passes the literal "HttpApiV2" instead.
     */
    private val TAG = "AgentConfigApi"

    /**
     * Joins the environment's base host with the agent config path. getAgentConfigV2 calls it on
     * every request, so a change of Picchi.environment takes effect on the next call.
     */
    fun getAgentConfigUrl(): String {
        // This when is used as an expression with no else branch, so it must cover every
        // PicchiSharedEnv value. Adding a new environment fails compilation here and in the two
        // sibling URL builders until a host is chosen for it.
        val apiBaseUrl = when(Picchi.environment) {
            // DEBUG and TEST share one host, and this is the only branch that uses plain http
            // rather than https.
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST ->
                "http://appapi-pre.service.example"
            PicchiSharedEnv.STAGING ->
                "https://appapi-beta.service.example"
            PicchiSharedEnv.PRODUCTION ->
                "https://appapi.service.example"
        }
        // Base hosts carry no trailing slash, so the path starts with one. The result is a v2
        // path.
        return "$apiBaseUrl/api/v2/agent-config"
    }

    /**
     * Repeats the host table of getAgentConfigUrl instead of sharing it, so a host change must be
     * made in all three URL builders.
     */
    fun getCreatorDnaLiveConfigUrl(): String {
        val apiBaseUrl = when(Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST ->
                "http://appapi-pre.service.example"
            PicchiSharedEnv.STAGING ->
                "https://appapi-beta.service.example"
            PicchiSharedEnv.PRODUCTION ->
                "https://appapi.service.example"
        }
        return "$apiBaseUrl/api/v2/creator-dna/live-config"
    }

    /**
     * Same host table again; only this path is v3.
     */
    fun getPresetListUrl(): String {
        val apiBaseUrl = when(Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST ->
                "http://appapi-pre.service.example"
            PicchiSharedEnv.STAGING ->
                "https://appapi-beta.service.example"
            PicchiSharedEnv.PRODUCTION ->
                "https://appapi.service.example"
        }
        return "$apiBaseUrl/api/v3/preset/list"
    }

    /**
     * Agent Config V2
     */
    suspend fun getAgentConfigV2(): OperationResult<AgentResourceV2Info> {
        // Prefixes each HttpApiV2 log line and the desc sent by reportToDriver.
        val methodName = "getAgentConfigV2"
        // Everything from the network check to response parsing sits inside this try. Any thrown
        // error is turned into an ErrorResult by the catch chain below, except cancellation.
        try {
            // Check network availability
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                // Returns before the HTTP client is touched, so an offline device makes no request
                // and gets NETWORK_ERROR without reaching any catch block.
                PicchiLogger.warn("HttpApiV2", "$methodName network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            // The client is fetched from the shared holder on each call rather than kept in a
            // field, so this object holds no state.
            val httpClient = Picchi.httpClientHolder.get()

            val url = getAgentConfigUrl()

            // A plain GET with no parameters or headers set here. Timeouts thrown from this call
            // are mapped by the dedicated handlers below.
            val httpResponse = httpClient.get(url)
            // typeInfo keeps the generic argument of CommonResponse, which erasure would otherwise
            // drop, so the body is decoded into the right data type.
            val agentResourceTypeInfo = typeInfo<CommonResponse<AgentResourceV2Info>>()
            // The cast is unchecked because of erasure. If bodyNullable yields null, casting to a
            // non-null type throws, and control goes to the catch chain instead of the status
            // check.
            val commonResponse = httpResponse.call.bodyNullable(agentResourceTypeInfo) as CommonResponse<AgentResourceV2Info>
            // The code is read before the HTTP status is checked, so a rejected response reports
            // the server's code and message. For example, HTTP 500 with code 0, or code 0 with
            // null data, both return an ErrorResult whose code is 0.
            val errorCode = commonResponse.code

            // Success needs a 2xx status, a server code of 0 and non-null data. Failing any one of
            // these falls through to the error return.
            if (httpResponse.status.isSuccess() && errorCode == 0) {
                val agentResourceV2Info = commonResponse.data
                if (agentResourceV2Info != null) {
                    return OperationResult.SuccessResult2(agentResourceV2Info)
                }
            }

            // Logs the whole CommonResponse through its string form.
            PicchiLogger.warn(TAG, "getAgentConfigV2 error:" + commonResponse)
            return OperationResult.ErrorResult(errorCode, commonResponse.message)

        } catch (e: HttpRequestTimeoutException) {
            // These timeout handlers sit before the general Exception handler. Each timeout
            // therefore maps to NETWORK_ERROR with its own message, without going through
            // isNetworkError or being reported.
            PicchiLogger.warn("HttpApiV2", "$methodName request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working. It must stay above the Exception
            // handler, which would otherwise turn a cancel into an ErrorResult.
            throw e
        } catch (e: Exception) {
            // Errors that NetworkErrorUtils classes as network failures become NETWORK_ERROR and
            // are not reported.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$methodName network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            // 兜底异常 - 上报和打印日志
            PicchiLogger.warn("HttpApiV2", "$methodName error: $e")
            // Only errors that are not timeouts, cancellation or network errors reach this report.
            // It records the exception class and message under API_UNEXPECTED_ERROR.
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$methodName] API_UNEXPECTED_ERROR: ${e::class.simpleName}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            // The exception message may be null, so a fallback text is used.
            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }

    /**
     * 获取 Creator DNA 实时配置
     */
    suspend fun getCreatorDnaLiveConfig(): OperationResult<CreatorDNALiveInfo> {
        // This string differs in case from the function name, so logs for this call read
        // getCreatorDNALiveConfig.
        val methodName = "getCreatorDNALiveConfig"
        // Same flow and error mapping as getAgentConfigV2; only the URL and the decoded data type
        // differ.
        try {
            // Check network availability
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$methodName network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val httpClient = Picchi.httpClientHolder.get()

            val url = getCreatorDnaLiveConfigUrl()

            val httpResponse = httpClient.get(url)
            val camelotPromptTypeInfo = typeInfo<CommonResponse<CreatorDNALiveInfo>>()
            // Decodes into CommonResponse<CreatorDNALiveInfo>. A null body throws on this cast and
            // is handled by the catch chain.
            val commonResponse = httpResponse.call.bodyNullable(camelotPromptTypeInfo) as CommonResponse<CreatorDNALiveInfo>
            val errorCode = commonResponse.code

            // Same rule as above: a 2xx status, code 0 and non-null data are required. Otherwise
            // an ErrorResult carries the server's code, which may be 0.
            if (httpResponse.status.isSuccess() && errorCode == 0) {
                val creatorDnaLiveInfo = commonResponse.data
                if (creatorDnaLiveInfo != null) {
                    return  OperationResult.SuccessResult2(creatorDnaLiveInfo)
                }
            }

            PicchiLogger.warn(TAG, "getCreatorDNALiveConfig error:" + commonResponse)
            return OperationResult.ErrorResult(errorCode, commonResponse.message)

        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            // Kept above the Exception handler so that cancelling the caller's coroutine is not
            // turned into an ErrorResult.
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$methodName network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            // 兜底异常 - 上报和打印日志
            PicchiLogger.warn("HttpApiV2", "$methodName error: $e")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$methodName] API_UNEXPECTED_ERROR: ${e::class.simpleName}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            // Falls back to a default text when the exception has no message.
            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }

    // 获取预设列表 v3
    suspend fun getPresetListV3(): OperationResult<PresetListV3Info> {
        // The flow is the same as in the two methods above, using the v3 preset list URL.
        val methodName = "getPresetListV3"
        try {
            // Check network availability
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$methodName network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val httpClient = Picchi.httpClientHolder.get()

            val url = getPresetListUrl()

            val httpResponse = httpClient.get(url)
            val presetListTypeInfo = typeInfo<CommonResponse<PresetListV3Info>>()
            // Decodes into CommonResponse<PresetListV3Info>. A null body throws on this cast and
            // is handled by the catch chain.
            val commonResponse = httpResponse.call.bodyNullable(presetListTypeInfo) as CommonResponse<PresetListV3Info>
            val errorCode = commonResponse.code

            // Requires a 2xx status, code 0 and non-null data. Otherwise the server's code and
            // message are returned.
            if (httpResponse.status.isSuccess() && errorCode == 0) {
                val presetListV3Info = commonResponse.data
                if (presetListV3Info != null) {
                    return OperationResult.SuccessResult2(presetListV3Info)
                }
            }

            PicchiLogger.warn(TAG, "getPresetListV3 error:" + commonResponse)
            // With code 0 in the body but a failing status or null data, this still returns an
            // ErrorResult, so a code of 0 can appear on an error result.
            return OperationResult.ErrorResult(errorCode, commonResponse.message)

        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            // Cancellation must pass through unchanged. Moving this handler below the Exception
            // handler would swallow it.
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$methodName network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            // 兜底异常 - 上报和打印日志
            PicchiLogger.warn("HttpApiV2", "$methodName error: $e")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$methodName] API_UNEXPECTED_ERROR: ${e::class.simpleName}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            // Reported above and returned as API_UNEXPECTED_ERROR, with a fallback text when the
            // exception has no message.
            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }
}
