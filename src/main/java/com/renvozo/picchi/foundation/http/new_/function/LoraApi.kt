package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.business.main.lora.LoraTrialCheckResponse
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException
import kotlinx.serialization.json.JsonObject

object LoraApi {
    /**
     * Get the API URL for Lora appeal
     * @return The full URL for a Lora appeal
     */
    fun getAppealUrl(): String {
        // DEBUG and TEST share the pre-release host, and it alone uses plain http. The when has no
        // else branch, so a new PicchiSharedEnv value will not compile until every getter here
        // maps it. The environment is read on each call, so a switch takes effect on the next
        // request.
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/appeal"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/appeal"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/appeal"
        }
    }

    /**
     * Get the API URL for Lora extras
     * @return The full URL for fetching Lora extras
     */
    fun getExtrasUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/extras"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/extras"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/extras"
        }
    }

    /**
     * Get the API URL for creating Lora feedback
     * @return The full URL for creating Lora feedback
     */
    fun getFeedbackCreateUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/feedback/create"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/feedback/create"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/feedback/create"
        }
    }

    /**
     * Get the API URL for dismissing Lora feedback
     * @return The full URL for dismissing Lora feedback
     */
    fun getFeedbackDismissUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/feedback/dismiss"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/feedback/dismiss"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/feedback/dismiss"
        }
    }

    /**
     * Get the API URL for updating Lora feedback
     * @return The full URL for updating Lora feedback
     */
    fun getFeedbackUpdateUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/feedback/update"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/feedback/update"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/feedback/update"
        }
    }

    /**
     * Get the API URL for consuming the Lora reply popup
     * @return The full URL for consuming the Lora reply popup
     */
    fun getReplyPopupConsumeUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/reply-popup/consume"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/reply-popup/consume"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/reply-popup/consume"
        }
    }

    /**
     * Get the API URL for the Lora reply popup
     * @return The full URL for fetching the Lora reply popup
     */
    fun getReplyPopupUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/reply-popup"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/reply-popup"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/reply-popup"
        }
    }

    /**
     * Get the API URL for Lora trial check
     * @return The full URL for checking Lora trial
     */
    fun getTrialCheckUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/trial/check"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/trial/check"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/trial/check"
        }
    }

    /**
     * Get the API URL for claiming a Lora trial
     * @return The full URL for claiming a Lora trial
     */
    fun getTrialClaimUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/trial/claim"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/trial/claim"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/trial/claim"
        }
    }

    /**
     * Get the API URL for updating Lora extras
     * @return The full URL for updating Lora extras
     */
    fun getUpdateExtrasUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/update-extras"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/update-extras"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/update-extras"
        }
    }

    /**
     * Get the API URL for upgrading the Lora subscription
     * @return The full URL for upgrading the Lora subscription
     */
    fun getUpgradeSubscriptionUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/upgrade-subscription"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/upgrade-subscription"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/upgrade-subscription"
        }
    }

    /**
     * Get the API URL for Lora restore
     * @return The full URL for restoring a Lora
     */
    fun getRestoreUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/restore"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/restore"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/restore"
        }
    }

    /**
     * Get the API URL for the Lora satisfaction badge
     * @return The full URL for the Lora satisfaction badge
     */
    fun getSatisfactionBadgeUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/satisfaction-badge"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/satisfaction-badge"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/satisfaction-badge"
        }
    }

    /**
     * Check Lora trial status
     * @return OperationResult containing the trial status or error
     */
    suspend fun checkLoraTrial(): OperationResult<LoraTrialCheckResponse> {
        // This prefixes every log line and the unexpected-error report, so failures can be traced
        // to this call.
        val action = "checkLoraTrial"
        return try {
            // This is checked before any client is obtained, so an offline device gets
            // NETWORK_ERROR without a request being attempted. The early return exits the whole
            // function from inside the try.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$action network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available",
                )
            }
            val client = Picchi.httpClientHolder.getClient()
            val url = getTrialCheckUrl()

            val httpResponse = client.post {
                method = HttpMethod.Post
                url(url)
                contentType(ContentType.Application.Json)
                // The trial check takes no parameters, but the request still sends an empty JSON
                // object `{}` as its JSON body.
                setBody(JsonObject(emptyMap()))
            }

            // The body is decoded before the status is checked. A non-2xx reply whose body is not
            // a CommonResponse throws here and is handled by the generic Exception branch, not the
            // else branch below.
            val response = httpResponse.body<CommonResponse<LoraTrialCheckResponse>>()

            // All three must hold for success. A reply with code 0 but null data still becomes an
            // ErrorResult, carrying code 0 and the server message.
            if (httpResponse.status.isSuccess() && response.code == 0 && response.data != null) {
                return OperationResult.SuccessResult2(response.data)
            } else {
                val msg = response.message
                val code = response.code
                PicchiLogger.warn("LoraApi", "checkLoraTrial error: code=${code}, msg=${msg}")
                return OperationResult.ErrorResult(
                    response.code,
                    response.message
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$action request timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$action connect timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$action socket timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: Exception) {
            // Errors that NetworkErrorUtils classifies as network failures are mapped to
            // NETWORK_ERROR and only logged as warnings. Only the remaining exceptions are logged
            // as errors and reported through mainCase.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$action network error: $e")
                OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.error("HttpApiV2", "$action error: $e")
                val errorCode = ErrorCode.API_UNEXPECTED_ERROR
                // The report carries the action name, the exception's simple name and message, and
                // API_UNEXPECTED_ERROR.
                Picchi.mainCase.reportToDriver(mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$action] API_UNEXPECTED_ERROR: ${ExceptionNameUtil.exceptionSimpleName(e)}: ${e.message}",
                    "errorCode" to errorCode
                ))
                // An exception without a message yields an empty string here rather than null.
                OperationResult.ErrorResult(errorCode, e.message ?: "")
            }
        }
    }
}
