/*
 * Calls three log-retrieval HTTP endpoints (config fetch, feedback log submission and record
 * creation) and returns each outcome as an OperationResult. Each of the three outer functions
 * checks its arguments and returns NETWORK_ERROR early when the network holder reports no
 * connectivity. It then hands the shared client from Picchi.httpClientHolder to its execute
 * counterpart. That counterpart picks a base URL from Picchi.environment, sends the request,
 * decodes the body as a CommonResponse envelope and succeeds only on a 2xx status, envelope code 0
 * and non-null data.
 */
package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.logretrieval.FeedbackLogSubmissionRequest
import com.renvozo.picchi.business.logretrieval.FeedbackLogSubmissionResult
import com.renvozo.picchi.business.logretrieval.LogRetrievalConfig
import com.renvozo.picchi.business.logretrieval.LogRetrievalUploadResult
import com.renvozo.picchi.business.logretrieval.LogRetrievalUploadResultRequest
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Each endpoint has an outer function and an execute function. The outer one validates input,
 * checks connectivity and turns every exception but coroutine cancellation into an
 * OperationResult. The execute function throws on bad input or transport failure, so direct
 * callers must catch.
 */
object LogRetrievalApi {

    suspend fun fetchConfig(gid: String): OperationResult<LogRetrievalConfig> {
        // Arguments are checked before the try block, so a gid of "   " trims to empty and returns
        // PARAMS_ERROR without touching the network or the logger.
        val trimmedGid = gid.trim()
        if (trimmedGid.isEmpty()) {
            return OperationResult.ErrorResult(ErrorCode.PARAMS_ERROR, "gid is required")
        }
        return try {
            // The connectivity check sits inside try, so an exception from isAvailable is sorted
            // by the same catch clauses as a request failure.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "fetchLogRetrievalConfig network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            // The trimmed gid is passed on, so the argument check in executeFetchConfig cannot
            // throw here; what can throw is the request and body decoding.
            executeFetchConfig(Picchi.httpClientHolder.get(), trimmedGid)
        } catch (err: HttpRequestTimeoutException) {
            // Clauses are tried in order, so the three timeout types match before the generic
            // Exception clause, and each yields NETWORK_ERROR with its own message.
            PicchiLogger.warn("HttpApiV2", "fetchLogRetrievalConfig request timeout error: $err")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (err: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "fetchLogRetrievalConfig connect timeout error: $err")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (err: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "fetchLogRetrievalConfig socket timeout error: $err")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (err: CancellationException) {
            // Cancellation is rethrown rather than converted, because the generic clause below
            // would otherwise swallow it and keep the cancelled coroutine from ending.
            throw err
        } catch (err: Exception) {
            // Failures NetworkErrorUtils classes as network errors are only logged as warnings and
            // never reported to the driver.
            if (NetworkErrorUtils.isNetworkError(err)) {
                PicchiLogger.warn("HttpApiV2", "fetchLogRetrievalConfig network error: $err")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "fetchLogRetrievalConfig error: ", err)
            // Only unexpected failures reach the driver; desc is "[fetchLogRetrievalConfig]
            // API_UNEXPECTED_ERROR: " followed by the exceptionSimpleName text, ": " and the
            // message, where a null message shows as the text null.
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "${buildString { append("[${"fetchLogRetrievalConfig"}] API_UNEXPECTED_ERROR: ${err.exceptionSimpleName()}: ") }}${err.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value.toString(),
                ),
            )
            // A null message becomes an empty string in the result, unlike in the driver report.
            OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, err.message ?: "")
        }
    }

    /**
     * Needs the caller to supply the client, throws IllegalArgumentException for a blank gid and
     * lets transport and decoding exceptions escape, so callers other than fetchConfig must catch
     * them.
     */
    suspend fun executeFetchConfig(
        httpClient: HttpClient,
        gid: String,
    ): OperationResult<LogRetrievalConfig> {
        // The gid is only validated; the request itself does not carry it.
        val query = gid.trim().takeIf(String::isNotEmpty)
            ?: throw IllegalArgumentException("gid is required")
        // The when is an expression, so it must cover every environment value and adding one
        // without a branch fails to compile; DEBUG and TEST share one base.
        val base = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> {
                "http://appapi-pre.service.example"
            }
            PicchiSharedEnv.STAGING -> {
                "https://appapi-beta.service.example"
            }
            PicchiSharedEnv.PRODUCTION -> {
                "https://appapi.service.example"
            }
        }
        val url = "$base/api/v1/log-retrieval/config"

        // A plain GET of the fixed path; nothing from the arguments is attached to the request.
        val response = httpClient.get(url)
        val status = response.status
        // The body is decoded whatever the status, so a reply that is not a CommonResponse makes
        // body() throw, and the caller's catch clauses handle it instead of the status branch
        // below.
        val envelope = response.call.body<CommonResponse<LogRetrievalConfig>>()

        // Traced cases: status 200 with code 0 and data present succeeds; status 200 with code 7
        // gives ErrorResult(7, message); status 500 gives the envelope's own code and message,
        // whatever that code is.
        return if (status.isSuccess() && envelope.code == 0) {
            val result = envelope.data
            // A success envelope with null data still ends as an error, carrying the envelope's
            // code and message.
            if (result != null) {
                OperationResult.SuccessResult(result)
            } else {
                PicchiLogger.warn("LogRetrievalApi", "fetchLogRetrievalConfig error:${envelope}")
                OperationResult.ErrorResult(envelope.code, envelope.message)
            }
        } else {
            PicchiLogger.warn("LogRetrievalApi", "fetchLogRetrievalConfig error:${envelope}")
            OperationResult.ErrorResult(envelope.code, envelope.message)
        }
    }

    /**
     * isBlank also rejects whitespace-only data; the data is forwarded untrimmed, unlike the gid
     * in fetchConfig.
     */
    suspend fun submitFeedbackLog(data: String): OperationResult<FeedbackLogSubmissionResult> {
        if (data.isBlank()) {
            return OperationResult.ErrorResult(ErrorCode.PARAMS_ERROR, "data is required")
        }
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "submitFeedbackLog network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            executeSubmitFeedbackLog(Picchi.httpClientHolder.get(), data)
        } catch (err: HttpRequestTimeoutException) {
            // Catch handling mirrors fetchConfig, with submitFeedbackLog as the label in every log
            // line and driver report.
            PicchiLogger.warn("HttpApiV2", "submitFeedbackLog request timeout error: $err")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (err: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "submitFeedbackLog connect timeout error: $err")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (err: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "submitFeedbackLog socket timeout error: $err")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            if (NetworkErrorUtils.isNetworkError(err)) {
                PicchiLogger.warn("HttpApiV2", "submitFeedbackLog network error: $err")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "submitFeedbackLog error: ", err)
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "${buildString { append("[${"submitFeedbackLog"}] API_UNEXPECTED_ERROR: ${err.exceptionSimpleName()}: ") }}${err.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value.toString(),
                ),
            )
            OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, err.message ?: "")
        }
    }

    suspend fun executeSubmitFeedbackLog(
        httpClient: HttpClient,
        data: String,
    ): OperationResult<FeedbackLogSubmissionResult> {
        // Only blank strings are rejected; the content is not parsed or checked as JSON before it
        // is sent.
        val jsonData = data.takeIf(String::isNotBlank)
            ?: throw IllegalArgumentException("data is required")
        val base = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> {
                "http://appapi-pre.service.example"
            }
            PicchiSharedEnv.STAGING -> {
                "https://appapi-beta.service.example"
            }
            PicchiSharedEnv.PRODUCTION -> {
                "https://appapi.service.example"
            }
        }
        val url = "$base/api/v1/feedback/log"

        // The content type is set before the body, and sending an object through setBody needs a
        // serializer for JSON installed on the client.
        val response = httpClient.post(url) {
            contentType(ContentType.Application.Json)
            setBody(FeedbackLogSubmissionRequest(data = jsonData))
        }
        val status = response.status
        // Decoded regardless of status, as in executeFetchConfig, with the same success rule
        // below.
        val envelope = response.call.body<CommonResponse<FeedbackLogSubmissionResult>>()

        return if (status.isSuccess() && envelope.code == 0) {
            val result = envelope.data
            if (result != null) {
                OperationResult.SuccessResult(result)
            } else {
                PicchiLogger.warn("LogRetrievalApi", "submitFeedbackLog error:${envelope}")
                OperationResult.ErrorResult(envelope.code, envelope.message)
            }
        } else {
            PicchiLogger.warn("LogRetrievalApi", "submitFeedbackLog error:${envelope}")
            OperationResult.ErrorResult(envelope.code, envelope.message)
        }
    }

    /**
     * Sends the trimmed id and the data as given; if one of the IllegalArgumentExceptions fires, a
     * blank argument reached this function without going through createRecord.
     */
    suspend fun executeCreateRecord(
        httpClient: HttpClient,
        id: String,
        data: String,
    ): OperationResult<LogRetrievalUploadResult> {
        // An id of "  r1 " goes into the request body as "r1".
        val recordId = id.trim().takeIf(String::isNotEmpty)
            ?: throw IllegalArgumentException("id is required")
        val jsonData = data.takeIf(String::isNotBlank)
            ?: throw IllegalArgumentException("data is required")
        val base = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> {
                "http://appapi-pre.service.example"
            }
            PicchiSharedEnv.STAGING -> {
                "https://appapi-beta.service.example"
            }
            PicchiSharedEnv.PRODUCTION -> {
                "https://appapi.service.example"
            }
        }
        val url = "$base/api/v1/log-retrieval/records"

        val response = httpClient.post(url) {
            contentType(ContentType.Application.Json)
            // Both values travel in one JSON body, so the record id is not part of the URL.
            setBody(LogRetrievalUploadResultRequest(id = recordId, data = jsonData))
        }
        val status = response.status
        val envelope = response.call.body<CommonResponse<LogRetrievalUploadResult>>()

        return if (status.isSuccess() && envelope.code == 0) {
            val result = envelope.data
            if (result != null) {
                OperationResult.SuccessResult(result)
            } else {
                // Log lines for this call use the label notifyLogRetrievalUploadResult, so search
                // logs by that name rather than createRecord.
                PicchiLogger.warn("LogRetrievalApi", "notifyLogRetrievalUploadResult error:${envelope}")
                OperationResult.ErrorResult(envelope.code, envelope.message)
            }
        } else {
            PicchiLogger.warn("LogRetrievalApi", "notifyLogRetrievalUploadResult error:${envelope}")
            OperationResult.ErrorResult(envelope.code, envelope.message)
        }
    }

    /**
     * The id is checked before data, so with both blank the result names only the id; recordId is
     * passed on untrimmed, and executeCreateRecord does the trimming.
     */
    suspend fun createRecord(recordId: String, data: String): OperationResult<LogRetrievalUploadResult> {
        if (recordId.isBlank()) {
            return OperationResult.ErrorResult(ErrorCode.PARAMS_ERROR, "id is required")
        }
        if (data.isBlank()) {
            return OperationResult.ErrorResult(ErrorCode.PARAMS_ERROR, "data is required")
        }
        return try {
            // As in the other outer functions, the connectivity check runs only after the argument
            // checks pass.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "notifyLogRetrievalUploadResult network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            executeCreateRecord(Picchi.httpClientHolder.get(), recordId, data)
        } catch (err: HttpRequestTimeoutException) {
            // Timeout handling matches fetchConfig, under the label
            // notifyLogRetrievalUploadResult.
            PicchiLogger.warn("HttpApiV2", "notifyLogRetrievalUploadResult request timeout error: $err")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (err: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "notifyLogRetrievalUploadResult connect timeout error: $err")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (err: SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "notifyLogRetrievalUploadResult socket timeout error: $err")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (err: CancellationException) {
            // Rethrown for the same reason as in fetchConfig: cancellation must keep travelling up
            // the coroutine.
            throw err
        } catch (err: Exception) {
            if (NetworkErrorUtils.isNetworkError(err)) {
                PicchiLogger.warn("HttpApiV2", "notifyLogRetrievalUploadResult network error: $err")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "notifyLogRetrievalUploadResult error: ", err)
            // The driver report's desc starts with "[notifyLogRetrievalUploadResult]
            // API_UNEXPECTED_ERROR: ", and errorCode carries the numeric value of
            // API_UNEXPECTED_ERROR as a string.
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "${buildString { append("[${"notifyLogRetrievalUploadResult"}] API_UNEXPECTED_ERROR: ${err.exceptionSimpleName()}: ") }}${err.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value.toString(),
                ),
            )
            OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, err.message ?: "")
        }
    }
}
