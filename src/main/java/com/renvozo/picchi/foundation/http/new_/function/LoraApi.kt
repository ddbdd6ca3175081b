/*
 * Wraps the server's Lora endpoints as suspend calls that return an OperationResult instead of
 * throwing. The URL builders pick a host from Picchi.environment on every call. Each request
 * function then checks Picchi.networkDetectionHolder, takes a client from Picchi.httpClientHolder,
 * sends the request and decodes the body into CommonResponse, or into SimpleResponse for the
 * appeal. A call succeeds only when the HTTP status is 2xx and the body code is 0, and, for
 * CommonResponse calls, data is also non-null; otherwise the body's own code and message come
 * back. Timeouts and network-classified failures become NETWORK_ERROR, cancellation is rethrown,
 * and any other exception is logged, passed to Picchi.mainCase.reportToDriver and returned as
 * API_UNEXPECTED_ERROR.
 */
package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.business.main.lora.LoraTrialCheckRes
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
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.JsonObject
import com.renvozo.picchi.business.main.lora.LoraSatisfactionEntryRes
import io.ktor.client.request.parameter
import com.renvozo.picchi.business.main.lora.LoraTrialClaimRes
import com.renvozo.picchi.business.main.lora.LoraReplyPopupConsumeReq
import com.renvozo.picchi.business.main.lora.LoraReplyPopupConsumeRes
import io.ktor.client.statement.HttpResponse
import com.renvozo.picchi.business.main.lora.LoraFeedbackCreateReq
import com.renvozo.picchi.business.main.lora.LoraFeedbackRecordRes
import com.renvozo.picchi.foundation.http.isNetworkError
import io.ktor.client.request.request
import com.renvozo.picchi.business.main.lora.LoraFeedbackDismissReq
import com.renvozo.picchi.business.main.lora.LoraFeedbackDismissRes
import com.renvozo.picchi.business.main.lora.LoraExtrasRes
import io.ktor.client.request.get
import com.renvozo.picchi.business.main.lora.LoraReplyPopupRes
import com.renvozo.picchi.business.main.lora.LoraRestoreReq
import com.renvozo.picchi.business.main.lora.LoraRestoreRes
import com.renvozo.picchi.business.main.lora.LoraAppealSubmitInfo
import com.renvozo.picchi.foundation.http.SimpleResponse
import com.renvozo.picchi.business.main.lora.LoraExtrasReq
import com.renvozo.picchi.business.main.lora.LoraFeedbackUpdateReq
import io.ktor.client.HttpClient
import com.renvozo.picchi.business.main.lora.LoraUpgradeSubscriptionReq
import com.renvozo.picchi.business.main.lora.LoraUpgradeSubscriptionRes

/**
 * A Kotlin object, so one shared instance exists and is created on first access. Its only
 * properties are the instance getter and three string constants, so calls do not pass state to
 * each other through it; every request method works only with its arguments, its locals and what
 * the Picchi holders return.
 */
object LoraApi {
    /** The object itself, for callers that write LoraApi.instance. */
    val instance: LoraApi get() = this

    /**
     * Get the API URL for Lora appeal
     * @return The full URL for a Lora appeal
     */
    fun getAppealUrl(): String {
        // Picchi.environment is read on each call rather than cached, so after a change of
        // environment the next URL built uses the new host. The when has no else branch, so it
        // compiles only while it covers every PicchiSharedEnv value. Adding an environment means
        // adding a branch here and in each of the other URL builders below, because every one
        // repeats this switch.
        return when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example/api/v2/lora/appeal"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example/api/v2/lora/appeal"
            // DEBUG and TEST share one branch, so both environments reach the same host and path.
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example/api/v2/lora/appeal"
        }
    }

    /**
     * Get the API URL for Lora extras
     * @return The full URL for fetching Lora extras
     */
    fun getExtrasUrl(): String {
        // Same environment switch as getAppealUrl. getLoraExtras sends a GET with no body to this
        // address, while updateLoraExtras writes through the separate path from
        // getUpdateExtrasUrl.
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
        // createLoraFeedback posts here. The create, dismiss and update feedback paths share a
        // prefix, but each builder spells it out in full, so moving that prefix means editing all
        // three builders.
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
        // resetSatisfactionEntry posts a LoraFeedbackDismissReq holding just the task id to this
        // address.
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
        // updateLoraFeedback posts a LoraFeedbackUpdateReq built from taskId, images and desc to
        // this address.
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
        // consumeLoraReplyPopup posts here. The path extends the one from getReplyPopupUrl with a
        // consume segment, but the two strings are written out separately, so each must be edited
        // on its own.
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
        // getLoraReplyPopup sends a GET to this address with no query parameters.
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
        // checkLoraTrial posts an empty JSON object to this address.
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
        // claimLoraTrial posts here with the same empty JSON object body that checkLoraTrial
        // sends.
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
        // updateLoraExtras posts its LoraExtrasReq here; reading the extras goes through
        // getExtrasUrl instead.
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
        // upgradeLoraSubscription posts a LoraUpgradeSubscriptionReq wrapping the order id to this
        // address.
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
        // restoreLora posts the caller's LoraRestoreReq to this address unchanged.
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
        // checkSatisfactionEntry posts here with the task id as a task_id query parameter rather
        // than in a JSON body.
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
    suspend fun checkLoraTrial(): OperationResult<LoraTrialCheckRes> {
        // action prefixes every log line and the reported description, so renaming it changes the
        // text that log searches and reports will find.
        val action = "checkLoraTrial"
        // The try is used as an expression. Each catch branch yields its ErrorResult as the value
        // of the whole function, while the explicit returns inside the try block leave the
        // function directly.
        return try {
            // The availability check sits inside the try, so an exception thrown by the check
            // itself is sorted by the same catch clauses as a failed request. When the check
            // reports false, no client is fetched and nothing is sent.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$action network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available",
                )
            }
            // The client is fetched from the shared holder on each call and is not stored in this
            // object, so the request uses whatever client the holder supplies at that moment.
            val client = Picchi.httpClientHolder.get()
            val url = getTrialCheckUrl()

            val httpResponse = client.post {
                method = HttpMethod.Post
                url(url)
                contentType(ContentType.Application.Json)
                // The empty JsonObject makes the server receive an empty JSON object rather than a
                // request with no body.
                setBody(JsonObject(emptyMap()))
            }

            // The body is decoded before the status is examined, so even a non-2xx reply must
            // parse as CommonResponse. If decoding throws, control goes to the catch clauses
            // instead of the else branch, and the failure is reported there unless it is classed
            // as a network error.
            val response = httpResponse.body<CommonResponse<LoraTrialCheckRes>>()

            // All three conditions must hold. For example, HTTP 200 with code 0 and null data
            // takes the else branch and returns ErrorResult with code 0 and the server's message;
            // HTTP 500 with code 0 and data present does the same.
            if (httpResponse.status.isSuccess() && response.code == 0 && response.data != null) {
                return OperationResult.SuccessResult2(response.data!!)
            } else {
                val msg = response.message
                val code = response.code
                // Server-side failures are only logged as warnings under the LoraApi tag; they are
                // not sent to reportToDriver.
                PicchiLogger.warn("LoraApi", "checkLoraTrial error: code=${code}, msg=${msg}")
                return OperationResult.ErrorResult(
                    response.code,
                    response.message
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            // The three timeout clauses come before the generic Exception clause because the first
            // matching catch wins. Each one maps to NETWORK_ERROR with its own message text, which
            // is the only way a caller can tell the three timeout kinds apart.
            PicchiLogger.warn("HttpApiV2", "$action request timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$action connect timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$action socket timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation keeps propagating. Without
            // this clause, the Exception clause below would catch it and turn a cancelled call
            // into an error result and a report.
            throw e
        } catch (e: Exception) {
            // Exceptions that NetworkErrorUtils classifies as network failures get the same
            // treatment as timeouts: NETWORK_ERROR, a warning log and no report.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$action network error: $e")
                OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.error("HttpApiV2", "$action error: $e")
                val errorCode = ErrorCode.API_UNEXPECTED_ERROR
                // Only this branch reports. The map carries a fixed name, a description built from
                // the action, the exception's simple class name and its message, and the ErrorCode
                // value itself under errorCode.
                Picchi.mainCase.reportToDriver(mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$action] API_UNEXPECTED_ERROR: ${ExceptionNameUtil.exceptionSimpleName(e)}: ${e.message}",
                    "errorCode" to errorCode
                ))
                // A null exception message becomes an empty string, so the error result never
                // carries a null message.
                OperationResult.ErrorResult(errorCode, e.message ?: "")
            }
        }
    }

    /**
     * An empty taskId returns ErrorResult before any network check or request. Only the empty
     * string is refused: a blank id such as a single space passes and is sent. The log lines and
     * the report use the label checkShouldShowSatisfactionEntry, not the function name.
     */
    suspend fun checkSatisfactionEntry(taskId: String): OperationResult<LoraSatisfactionEntryRes> {
        if (taskId.isEmpty()) {
            // Only message is given here, so code takes whatever default ErrorResult defines.
            return OperationResult.ErrorResult(message = "taskId is empty")
        }

        // This try is a statement rather than an expression, so every branch, the catch clauses
        // included, must return explicitly.
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "checkShouldShowSatisfactionEntry network is not available")
                return OperationResult.ErrorResult(code = ErrorCode.NETWORK_ERROR, message = "network is not available")
            }

            // The POST carries the task id only in the URL query as task_id; no content type or
            // body is set.
            val response = Picchi.httpClientHolder.get().post(getSatisfactionBadgeUrl()) {
                parameter("task_id", taskId)
            }

            // The body is decoded before the status check, so a reply whose body does not parse as
            // CommonResponse throws into the catch clauses.
            val responseData: CommonResponse<LoraSatisfactionEntryRes> = response.body()
            val message = responseData.message
            val errorCode = responseData.code

            // When the status is 2xx and the code is 0 but data is null, execution falls through
            // to the warning below and returns an error with code 0.
            if (response.status.isSuccess() && errorCode == 0) {
                val data = responseData.data
                if (data != null) {
                    return OperationResult.SuccessResult(data)
                }
            }

            PicchiLogger.warn("LoraApi", "checkShouldShowSatisfactionEntry error: code=$errorCode, msg=$message")
            return OperationResult.ErrorResult(code = errorCode, message = message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "checkShouldShowSatisfactionEntry request timeout error: $e")
            return OperationResult.ErrorResult(code = ErrorCode.NETWORK_ERROR, message = "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "checkShouldShowSatisfactionEntry connect timeout error: $e")
            return OperationResult.ErrorResult(code = ErrorCode.NETWORK_ERROR, message = "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "checkShouldShowSatisfactionEntry socket timeout error: $e")
            return OperationResult.ErrorResult(code = ErrorCode.NETWORK_ERROR, message = "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "checkShouldShowSatisfactionEntry network error: $e")
                return OperationResult.ErrorResult(code = ErrorCode.NETWORK_ERROR, message = "network error")
            }
            PicchiLogger.error("HttpApiV2", "checkShouldShowSatisfactionEntry error: $e")
            // e::class.simpleName is null for anonymous exception classes, in which case the
            // description contains the word null in place of a class name.
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[checkShouldShowSatisfactionEntry] API_UNEXPECTED_ERROR: ${e::class.simpleName}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR,
                )
            )
            return OperationResult.ErrorResult(code = ErrorCode.API_UNEXPECTED_ERROR, message = e.message ?: "")
        }
    }

    /**
     * Posts an empty JSON object and accepts the reply only when the status is 2xx, the code is 0
     * and data is present; any other reply returns the server's code and message.
     */
    suspend fun claimLoraTrial(): OperationResult<LoraTrialClaimRes> {
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "claimLoraTrial network is not available")

                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network is not available",
                )
            }

            // The network check has already passed at this point, so the client is fetched only
            // for a request that will actually be sent.
            val client = Picchi.httpClientHolder.get()

            val fullUrl = getTrialClaimUrl()
            // urlString is the named URL argument of post; the JSON content type and the empty
            // object body match what checkLoraTrial sends.
            val response = client.post(urlString = fullUrl) {
                contentType(ContentType.Application.Json)
                setBody(JsonObject(emptyMap()))
            }

            // The body is decoded before the status check, so an unparsable reply throws into the
            // catch clauses rather than reaching the branches below.
            val commonResponse = response.body<CommonResponse<LoraTrialClaimRes>>()
            val code = commonResponse.code
            val msg = commonResponse.message
            // The success branch splits in two: data present gives SuccessResult, while data null
            // runs the block after the elvis operator and returns an error carrying the server's
            // code, which is 0 in that case.
            return if (response.status.isSuccess() && code == 0) {
                commonResponse.data?.let { 
                    OperationResult.SuccessResult(it) 
                } ?: run {
                    val errorMsg = "claimLoraTrial error: code=$code, msg=$msg"
                    PicchiLogger.warn("LoraApi", errorMsg)
                    OperationResult.ErrorResult(
                        code = code,
                        message = msg,
                    )
                }
            } else {
                // A non-2xx status or a non-zero code returns the body's code and message as they
                // came, after a warning.
                val errorMsg = "claimLoraTrial error: code=$code, msg=$msg"
                PicchiLogger.warn("LoraApi", errorMsg)
                OperationResult.ErrorResult(
                    code = code, 
                    message = msg, 
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            // The explicit type argument on each ErrorResult in these catch branches fixes the
            // generic type of the returned result.
            PicchiLogger.warn("HttpApiV2", "claimLoraTrial request timeout error: $e")
            return OperationResult.ErrorResult<LoraTrialClaimRes>(
                code = ErrorCode.NETWORK_ERROR,
                message = "request timeout",
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "claimLoraTrial connect timeout error: $e")
            return OperationResult.ErrorResult<LoraTrialClaimRes>(
                code = ErrorCode.NETWORK_ERROR,
                message = "connect timeout",
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "claimLoraTrial socket timeout error: $e")
            return OperationResult.ErrorResult<LoraTrialClaimRes>(
                code = ErrorCode.NETWORK_ERROR,
                message = "socket timeout",
            )
        } catch (e: CancellationException) {
            // Placed before the Exception clause so that cancellation propagates instead of being
            // turned into a reported error.
            throw e
        } catch (e: Exception) {
            // Network failures return NETWORK_ERROR without a report; only other exceptions reach
            // mainCase.reportToDriver.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "claimLoraTrial network error: $e")
                return OperationResult.ErrorResult<LoraTrialClaimRes>(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network error",
                )
            }
            // Exceptions outside the network class are logged at warn level in this method and are
            // still reported below.
            PicchiLogger.warn("HttpApiV2", "claimLoraTrial error: $e")
            val errorCode = ErrorCode.API_UNEXPECTED_ERROR
            // The report map is built first and then handed to reportToDriver; errorCode is passed
            // as the ErrorCode value, not as a string.
            val errorReportArgs = mapOf(
                "name" to "HttpApiV2",
                "desc" to "[claimLoraTrial] API_UNEXPECTED_ERROR: ${e::class.simpleName}: ${e.message}",
                "errorCode" to errorCode,
            )
            Picchi.mainCase.reportToDriver(errorReportArgs)
            return OperationResult.ErrorResult<LoraTrialClaimRes>(
                code = errorCode,
                message = e.message ?: "",
            )
        }
    }

    /**
     * A compile-time constant, so its position between the methods does not affect initialization.
     * Only consumeLoraReplyPopup uses it; the other methods write the same text inline.
     */
    private const val TAG = "HttpApiV2"

    /**
     * 上报回复弹窗被消费
     */
    suspend fun consumeLoraReplyPopup(taskId: String): OperationResult<LoraReplyPopupConsumeRes> {
        // Reports that the reply popup for a task was consumed. An empty taskId is refused before
        // the network check, so no request is sent for it.
        if (taskId.isEmpty()) {
            return OperationResult.ErrorResult("taskId is empty")
        }

        val methodName = "consumeLoraReplyPopup"
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn(TAG, "$methodName network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            // This method reads the client through the holder's client property, where the other
            // methods call get().
            val client = Picchi.httpClientHolder.client
            val url = getReplyPopupConsumeUrl()
            // The body is a LoraReplyPopupConsumeReq holding only the task id, sent as JSON.
            val response: HttpResponse = client.post {
                method = HttpMethod.Post
                url(url)
                contentType(ContentType.Application.Json)
                setBody(LoraReplyPopupConsumeReq(taskId = taskId))
            }
            val apiResponse: CommonResponse<LoraReplyPopupConsumeRes> = response.body()
            val code = apiResponse.code
            val message = apiResponse.message
            // The non-null assertion on the next line relies on the data check in this condition.
            if (response.status.isSuccess() && code == 0 && apiResponse.data != null) {
                OperationResult.SuccessResult(apiResponse.data!!)
            } else {
                PicchiLogger.warn("LoraApi", "$methodName error: code=$code, msg=$message")
                // The server's code and message are returned unchanged, so a 2xx reply with code 0
                // and null data gives an error with code 0.
                OperationResult.ErrorResult(code, message)
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn(TAG, "$methodName request timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn(TAG, "$methodName connect timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn(TAG, "$methodName socket timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Network-classified exceptions return NETWORK_ERROR without a report; the else branch
            // logs, reports and returns API_UNEXPECTED_ERROR.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn(TAG, "$methodName network error: $e")
                OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.warn(TAG, "$methodName error: $e")
                val errorCode = ErrorCode.API_UNEXPECTED_ERROR
                // Here the errorCode entry is the string form of the ErrorCode value, produced by
                // interpolation, rather than the value itself.
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$methodName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to "$errorCode"
                    )
                )
                val errorMsg = e.message ?: ""
                // A null exception message becomes an empty string before it is placed in the
                // result.
                OperationResult.ErrorResult(errorCode, errorMsg)
            }
        }
    }


    /**
     * Creates a feedback record for one task. taskId is checked before gid, so when both are empty
     * the taskId message is the one returned, and only the gid case writes a log line.
     * satisfaction is sent as given, with no range check.
     */
    suspend fun createLoraFeedback(
        satisfaction: Int,
        taskId: String, // 任务id
        gid: String,
    ): OperationResult<LoraFeedbackRecordRes> {

        if (taskId.isEmpty()) {
            return OperationResult.ErrorResult("taskId is empty")
        }

        if (gid.isEmpty()) {
            PicchiLogger.warn("LoraApi", "createLoraFeedback: gid is empty")
            return OperationResult.ErrorResult("gid is empty")
        }

        val fName = "createLoraFeedback"

        // Validation has already returned for empty ids, so this try covers only the network
        // check, the request and the response handling.
        try {

            // 网络情况检测
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$fName network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }

            val client = Picchi.httpClientHolder.get()

            val url = getFeedbackCreateUrl()

            // request is called with the method set to Post, and one JSON body combines gid,
            // satisfaction and taskId.
            val response: HttpResponse = client.request(url) {
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                setBody(LoraFeedbackCreateReq(gid = gid, satisfaction = satisfaction, taskId = taskId))
                method = HttpMethod.Post
            }

            // Decoded before the status check, as in the other methods, so an unparsable body ends
            // in the catch clauses.
            val conData = response.body<CommonResponse<LoraFeedbackRecordRes>>()
            val code = conData.code
            val error = conData.message

            // With a 2xx status and code 0 but null data, the inner check fails and the code below
            // returns an error with code 0.
            if (response.status.isSuccess() && code == 0) {
                val data = conData.data
                if (data != null) {
                    return OperationResult.SuccessResult(data)
                }
            }

            PicchiLogger.warn("LoraApi", "createLoraFeedback error: code=$code, msg=$error")
            return OperationResult.ErrorResult(code, error)
        } catch (e: io.ktor.client.plugins.HttpRequestTimeoutException) {
            // The fully qualified exception types in these clauses are the same types imported at
            // the top, and the timeout clauses still precede the generic handler.
            PicchiLogger.warn(
                "HttpApiV2", "$fName request timeout error: $e"
            )
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "request timeout"
            )
        } catch (e: io.ktor.client.network.sockets.ConnectTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2", "$fName connect timeout error: $e"
            )
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2", "$fName socket timeout error: $e"
            )
            return OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "socket timeout"
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // This method checks through the isNetworkError call on the exception rather than
            // through NetworkErrorUtils; either way the outcome is NETWORK_ERROR with no report.
            if (e.isNetworkError()) {
                PicchiLogger.warn(
                    "HttpApiV2", "$fName network error: $e"
                )
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network error"
                )
            }

            // The exception is passed to the logger as its own argument instead of being
            // interpolated into the message.
            PicchiLogger.error("HttpApiV2", "$fName error: ", e)
            Picchi.mainCase.reportToDriver(mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$fName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            return OperationResult.ErrorResult(
                ErrorCode.API_UNEXPECTED_ERROR,
                e.message ?: ""
            )
        }
    }


    // Satisfaction-feedback dismissal: validates the task id, sends the dismiss request, maps the
    // response to a result, and turns failures into logged error results.
    suspend fun resetSatisfactionEntry(taskId: String): OperationResult<LoraFeedbackDismissRes> {
        // operationName labels the logs and the report as dismissSatisfactionFeedback, not with
        // the function name, so searches must use that label.
        val operationName = "dismissSatisfactionFeedback"
        try {
            // The empty-id check runs inside the try in this method, but it returns before any
            // call that could throw.
            if (taskId.isEmpty()) {
                return OperationResult.ErrorResult(
                    "taskId is empty"
                )
            }
            if (Picchi.networkDetectionHolder.isAvailable().not()) {
                PicchiLogger.warn(
                    "HttpApiV2",
                    "dismissSatisfactionFeedback network is not available"
                )
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }
            val httpClientHolder = Picchi.httpClientHolder.get()
            val feedbackDismissUrl = getFeedbackDismissUrl()
            // The dismiss body is a LoraFeedbackDismissReq built from the task id alone and posted
            // as JSON.
            val response =
                httpClientHolder.post(feedbackDismissUrl) {
                    contentType(ContentType.Application.Json)
                    setBody(LoraFeedbackDismissReq(taskId))
                }

            val commonResponse = response.body<CommonResponse<LoraFeedbackDismissRes>>()
            val code = commonResponse.code
            val msg = commonResponse.message

            // The return inside let leaves the function only when data is present; otherwise
            // execution continues to the warning and the error return, with code 0 if both checks
            // passed.
            if (response.status.isSuccess() && code == 0) {
                commonResponse.data?.let { return OperationResult.SuccessResult(it) }
            }

            PicchiLogger.warn(
                "LoraApi",
                "dismissSatisfactionFeedback error: code=${code}, msg=${msg}"
            )
            return OperationResult.ErrorResult(code, msg)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2",
                "${operationName} request timeout error: $e"
            )
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2",
                "${operationName} connect timeout error: $e"
            )
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2",
                "${operationName} socket timeout error: $e"
            )
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn(
                    "HttpApiV2",
                    "${operationName} network error: $e"
                )

                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.warn(
                "HttpApiV2",
                "${operationName} error: $e"
            )

            val errorCode = ErrorCode.API_UNEXPECTED_ERROR
            // The report names the exception through ExceptionNameUtil.exceptionSimpleName and
            // passes the ErrorCode value itself as errorCode.
            Picchi.mainCase.reportToDriver(mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[${operationName}] API_UNEXPECTED_ERROR: ${ExceptionNameUtil.exceptionSimpleName(e)}: ${e.message}",
                    "errorCode" to errorCode
                )
            )
            return OperationResult.ErrorResult(errorCode, e.message ?: "")
        }
    }


    // Fetches the LoRA extras; timeouts and network failures become NETWORK_ERROR results,
    // any other exception is reported and returned as API_UNEXPECTED_ERROR.
    suspend fun getLoraExtras(): OperationResult<LoraExtrasRes> {
        // funName labels the catch-branch logs and the report description; the non-exception
        // failure log below writes the name out directly.
        val funName = "getLoraExtras"
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "getLoraExtras network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }

            val client = Picchi.httpClientHolder.get()
            // A plain GET: no body, headers or parameters are set here.
            val response = client.get(getExtrasUrl())
            val commonRes = response.body<CommonResponse<LoraExtrasRes>>()
            val errorMsg = commonRes.message
            val errorCode = commonRes.code
            // A 2xx status with code 0 and null data falls through to the warning and the error
            // return with code 0.
            if (response.status.isSuccess() && errorCode == 0) {
                val data = commonRes.data
                if (data != null) {
                    return OperationResult.SuccessResult(data)
                }
            }
            "getLoraExtras error: code=$errorCode, msg=$errorMsg".also {
                PicchiLogger.warn("LoraApi", it)
            }
            return OperationResult.ErrorResult(errorCode, errorMsg)
        } catch (timeout: HttpRequestTimeoutException) {
            "$funName request timeout error: $timeout".also {
                PicchiLogger.warn("HttpApiV2", it)
            }
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (timeout: ConnectTimeoutException) {
            "$funName connect timeout error: $timeout".also {
                PicchiLogger.warn("HttpApiV2", it)
            }
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (timeout: SocketTimeoutException) {
            "$funName socket timeout error: $timeout".also {
                PicchiLogger.warn("HttpApiV2", it)
            }
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Network-classified exceptions return here before any report; the rest are logged,
            // reported and returned as API_UNEXPECTED_ERROR.
            if (isNetworkError(e)) {
                "$funName network error: $e".also {
                    PicchiLogger.warn("HttpApiV2", it)
                }
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.warn("HttpApiV2", "$funName error: $e")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$funName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }

    /**
     * 获取Lora回复弹窗
     */
    suspend fun getLoraReplyPopup(): OperationResult<LoraReplyPopupRes> {
        // current names the call in every log line and in the report description.
        val current = "getLoraReplyPopup"
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$current network is not available")
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }
            val client = Picchi.httpClientHolder.get()
            // Qualified with the object name, which resolves to the same function as an
            // unqualified call would.
            val loraReplyPopupUrl = LoraApi.getReplyPopupUrl()
            val response = client.get(loraReplyPopupUrl)
            val res = response.body<CommonResponse<LoraReplyPopupRes>>()
            // The message for this call is read from msg on the response wrapper, where the other
            // methods read message.
            val msg = res.msg
            val code: Int = res.code
            if (response.status.isSuccess() && code == 0) {
                val fetchLoraReplyPopup = res.data
                if (fetchLoraReplyPopup != null) {
                    // SuccessResult2 is used here, as in checkLoraTrial, updateLoraExtras and
                    // updateLoraFeedback; the other methods return SuccessResult.
                    return OperationResult.SuccessResult2(fetchLoraReplyPopup)
                }
            }
            PicchiLogger.warn("LoraApi", "getLoraReplyPopup error: code=${code}, msg=$msg")
            return OperationResult.ErrorResult(code, msg)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "${current} request timeout error: $e")
            return OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "request timeout"
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "${current} connect timeout error: $e")
            return OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "${current} socket timeout error: $e")
            return OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "socket timeout"
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only errors not classed as network errors are sent through reportToDriver; network
            // errors are just logged.
            val isInternal: Boolean = NetworkErrorUtils.isNetworkError(e)
            // isInternal is true when the exception is classed as a network error, so this first
            // branch is the network case.
            if (isInternal) {
                PicchiLogger.warn("HttpApiV2", "${current} network error: $e")
                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network error"
                )
            } else {
                PicchiLogger.warn("HttpApiV2", "${current} error: $e")
                val exceptionName = e::class.simpleName
                val code = ErrorCode.API_UNEXPECTED_ERROR
                // errorCode is sent as the constant's name string in this report, and the
                // description takes the class name from e::class.simpleName.
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[${current}] API_UNEXPECTED_ERROR: ${exceptionName}: ${e.message}",
                        "errorCode" to code.name
                    )
                )
                // orEmpty turns a null exception message into an empty string.
                return OperationResult.ErrorResult(
                    code,
                    e.message.orEmpty()
                )
            }
        }
    }

    /**
     * Sends the restoreLora request: checks the network, builds the HTTP request,
     * and maps the response or the error to an operation result.
     */
    suspend fun restoreLora(req: LoraRestoreReq?): OperationResult<LoraRestoreRes> {
        // tag holds the same label the other methods write inline; it is also used as the report's
        // name entry.
        val tag = "HttpApiV2"
        val operation = "restoreLora"
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn(tag, "$operation network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val client = Picchi.httpClientHolder.get()
            val finalUrl = getRestoreUrl()

            val resp = client.post(finalUrl) {
                contentType(ContentType.Application.Json)
                // req is nullable and is handed to setBody without any check.
                setBody(req)
            }

            val wrapper = resp.body<CommonResponse<LoraRestoreRes>>()
            val msg = wrapper.message
            val code = wrapper.code

            // The return inside let leaves the function only on full success, so reaching the
            // warning below means the status, the code or the data check failed.
            if (resp.status.isSuccess() && code == 0) {
                wrapper.data?.let {
                    return OperationResult.SuccessResult(it)
                }
            }

            PicchiLogger.warn("LoraApi", "$operation error: code=$code, msg=$msg")
            OperationResult.ErrorResult(code, msg)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn(tag, "$operation request timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn(tag, "$operation connect timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn(tag, "$operation socket timeout error: $e")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn(tag, "$operation network error: $e")
                OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.warn(tag, "$operation error: $e")
                val errorCode = ErrorCode.API_UNEXPECTED_ERROR
                // The description uses e.javaClass.simpleName, which is an empty string for
                // anonymous classes, and errorCode is sent as the constant's name string.
                Picchi.mainCase.reportToDriver(mapOf(
                        "name" to tag,
                        "desc" to "[$operation] API_UNEXPECTED_ERROR: ${e.javaClass.simpleName}: ${e.message}",
                        "errorCode" to errorCode.name
                    )
                )
                OperationResult.ErrorResult(errorCode, e.message ?: "")
            }
        }
    }


    /**
     * Tags for submitAppeal: LOG_TAG labels server-side failures and API_LOG_TAG labels network
     * and exception cases. Both are compile-time constants, so declaring them here between methods
     * does not affect initialization.
     */
    private const val LOG_TAG = "LoraApi"

    private const val API_LOG_TAG = "HttpApiV2"

    /**
     * Submits a LoRA appeal over HTTP and maps each failure to an error result.
     */
    suspend fun submitAppeal(info: LoraAppealSubmitInfo): OperationResult<Boolean> {
        // operation is submitLoraAppeal, not the function name; the log lines and the report
        // description use this label.
        val operation = "submitLoraAppeal"
        try {
            val isNetworkAvailable = Picchi.networkDetectionHolder.isAvailable()
            if (!isNetworkAvailable) {
                PicchiLogger.warn(API_LOG_TAG, "$operation network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }

            val httpClient = Picchi.httpClientHolder.get()
            val url = getAppealUrl()

            // The appeal info object is serialized as the JSON body.
            val httpResponse = httpClient.post(url) {
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)

                setBody(info)
            }

            // The status is captured first; the body is decoded as SimpleResponse, which carries a
            // code and a message but no data, so success carries only true.
            val httpStatusCode = httpResponse.status

            val simpleResponse = httpResponse.body<SimpleResponse>()
            val code = simpleResponse.code
            // Success needs both a 2xx HTTP status and a body code of 0; anything
            // else returns the body's own code and message.
            if (httpStatusCode.isSuccess() && code == 0) {
                // Success is always true: a failed appeal comes back as an ErrorResult, never as
                // SuccessResult(false).
                return OperationResult.SuccessResult(true)
            }

            // The whole SimpleResponse is interpolated, so the log line shows whatever its
            // toString produces.
            PicchiLogger.warn(LOG_TAG, "submitAppeal error:$simpleResponse")
            return OperationResult.ErrorResult(
                code = code,
                message = simpleResponse.message,
            )
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn(API_LOG_TAG, "$operation request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn(API_LOG_TAG, "$operation connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn(API_LOG_TAG, "$operation socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Ktor-originated failures count as network errors and never reach reportToDriver.
            if (NetworkErrorUtils.isFromKtor(e)) {
                PicchiLogger.warn(API_LOG_TAG, "$operation network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }

            PicchiLogger.warn(API_LOG_TAG, "$operation error: $e")

            // errorType comes from ExceptionNameUtil and goes into the report description next to
            // the operation label and the exception message.
            val errorType = ExceptionNameUtil.exceptionSimpleName(e)
            val errorCode = ErrorCode.API_UNEXPECTED_ERROR
            val mainCase = Picchi.mainCase
            val errorArgs = mapOf(
                "name" to API_LOG_TAG,
                "desc" to "[$operation] API_UNEXPECTED_ERROR: $errorType: ${e.message}",
                "errorCode" to errorCode,
            )
            mainCase.reportToDriver(errorArgs)

            // A null exception message becomes an empty string in the result.
            return OperationResult.ErrorResult(errorCode, e.message ?: "")
        }
    }

    /**
     * 更新 LoRA extras，并把请求结果或错误转换为 OperationResult
     */
    suspend fun updateLoraExtras(loraExtrasReq: LoraExtrasReq): OperationResult<LoraExtrasRes> {
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "updateLoraExtras network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val url = getUpdateExtrasUrl()
            // The LoraExtrasReq is posted as JSON, and the reply is decoded into the same
            // LoraExtrasRes type that getLoraExtras returns.
            val response = client.post {
                method = HttpMethod.Post
                url(url)
                contentType(ContentType.Application.Json)
                setBody(loraExtrasReq)
            }
            // Reading the body through response.call decodes the same response as calling body on
            // the response directly; it still happens before the status check.
            val commonLoraExtrasResponse = response.call.body<CommonResponse<LoraExtrasRes>>()
            val message = commonLoraExtrasResponse.message
            val code = commonLoraExtrasResponse.code
            // On a 2xx status with code 0 and data present, let returns SuccessResult2 through the
            // named data argument; otherwise the warning and error return below run.
            if (response.status.isSuccess() && code == 0) {
                commonLoraExtrasResponse.data?.let {
                    return OperationResult.SuccessResult2(data = it)
                }
            }
            PicchiLogger.warn("LoraApi", "updateLoraExtras error: code=$code, msg=${commonLoraExtrasResponse.message}")
            return OperationResult.ErrorResult(code, message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "updateLoraExtras request timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "updateLoraExtras connect timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "updateLoraExtras socket timeout error: $e")
            return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Network-classified exceptions return before any report; all others are logged at
            // error level, then reported.
            if (e.isNetworkError()) {
                PicchiLogger.warn("HttpApiV2", "updateLoraExtras network error: $e")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "updateLoraExtras error: $e")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[updateLoraExtras] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: " + e.message,
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
        }
    }

    // Sends a lora feedback update request and maps the response, or the failure, to an operation result.
    suspend fun updateLoraFeedback(taskId: String, images: List<String>, desc: String): OperationResult<LoraFeedbackRecordRes> {
        // Only taskId is validated: an empty images list or an empty desc is sent as given.
        if (taskId.isEmpty()) {
            return OperationResult.ErrorResult("taskId is empty")
        }
        val methodName = "updateLoraFeedback"

        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$methodName network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client: HttpClient = Picchi.httpClientHolder.get()
            val requestUrl = getFeedbackUpdateUrl()
            // desc is sent as the reason field of the request, together with the images list and
            // the task id.
            val body = LoraFeedbackUpdateReq(
                images = images,
                reason = desc,
                taskId = taskId,
            )

            val response: HttpResponse =
                client.post(requestUrl) {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }

            // The call body is decoded before the status check, so a reply that does not parse as
            // CommonResponse goes to the catch clauses.
            val responseBody = response.call.body<CommonResponse<LoraFeedbackRecordRes>>()
            val message = responseBody.message
            val code = responseBody.code

            // The return inside let leaves the function on full success; otherwise the server's
            // code and message are returned, with code 0 when only data was missing.
            if (response.status.isSuccess() && code == 0) {
                responseBody.data?.let {
                    return OperationResult.SuccessResult2(it)
                }
            }
            PicchiLogger.warn("LoraApi", "updateLoraFeedback error: code=$code, msg=$message")
            OperationResult.ErrorResult(code, message)
        }catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2",
                "$methodName request timeout error: $e"
            )
            OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "request timeout"
            )
        }catch (e: ConnectTimeoutException) {
            PicchiLogger.warn(
                "HttpApiV2",
                "$methodName connect timeout error: $e"
            )
            OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "connect timeout"
            )
        }catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$methodName socket timeout error: $e")
            OperationResult.ErrorResult(
                ErrorCode.NETWORK_ERROR,
                "socket timeout"
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$methodName network error: $e")
                OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network error"
                )
            } else {
                PicchiLogger.warn("HttpApiV2", "$methodName error: $e")

                // errorCode is sent as the constant's name string, and the class name comes from
                // e::class.simpleName.
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$methodName] API_UNEXPECTED_ERROR: ${e::class.simpleName}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.name
                    )
                )

                OperationResult.ErrorResult(
                    ErrorCode.API_UNEXPECTED_ERROR,
                    e.message ?: ""
                )
            }
        }
    }

    /**
     * lora升级订阅
     */
    suspend fun upgradeLoraSubscription(orderId: String): OperationResult<LoraUpgradeSubscriptionRes> {
        // orderId is not checked for emptiness before the request, so an empty id is posted as is.
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "upgradeLoraSubscription network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val url = getUpgradeSubscriptionUrl()
            val resp = client.post(url) {
                contentType(ContentType.Application.Json)
                // The order id is wrapped in LoraUpgradeSubscriptionReq and sent as JSON.
                setBody(LoraUpgradeSubscriptionReq(orderId))
            }
            val responseObj = resp.body<CommonResponse<LoraUpgradeSubscriptionRes>>()
            val message = responseObj.message
            val resultCode = responseObj.code
            // A 2xx status with code 0 but null data falls through to the error return with code
            // 0.
            if (resp.status.isSuccess() && resultCode == 0) {
                responseObj.data?.let {
                    return OperationResult.SuccessResult(it)
                }
            }
            // The let block logs the text and yields the ErrorResult, which the outer return hands
            // back.
            return "upgradeLoraSubscription error: code=${resultCode}, msg=${message}".let {
                PicchiLogger.warn("LoraApi", it)
                OperationResult.ErrorResult(resultCode, message)
            }
        } catch (httpxTimeout: HttpRequestTimeoutException) {
            "upgradeLoraSubscription request timeout error: ${httpxTimeout}".let {
                // Each timeout branch returns from inside its let block, so the block's own value
                // is never used.
                PicchiLogger.warn("HttpApiV2", it)
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
            }
        } catch (httpTimeout: ConnectTimeoutException) {
            "upgradeLoraSubscription connect timeout error: ${httpTimeout}".let {
                PicchiLogger.warn("HttpApiV2", it)
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
            }
        } catch (e: SocketTimeoutException) {
            "upgradeLoraSubscription socket timeout error: $e".let {
                PicchiLogger.warn("HttpApiV2", it)
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Network-classified exceptions return NETWORK_ERROR from inside the let; the else
            // branch logs at warn level, reports and returns API_UNEXPECTED_ERROR.
            if (e.isNetworkError()) {
                "upgradeLoraSubscription network error: $e".let {
                    PicchiLogger.warn("HttpApiV2", it)
                    return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
                }
            } else {
                PicchiLogger.warn("HttpApiV2", "upgradeLoraSubscription error: $e")

                Picchi.mainCase.reportToDriver(mapOf("name" to "HttpApiV2",
                    "desc" to "[upgradeLoraSubscription] API_UNEXPECTED_ERROR: ${e::class.simpleName}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.name))

                return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR,
                    e.message ?: "")
            }
        }
    }

}
