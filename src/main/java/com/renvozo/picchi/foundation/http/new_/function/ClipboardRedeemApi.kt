/*
 * Checks and redeems influencer codes against a backend, picking the host from the app environment
 * and turning every outcome into an OperationResult instead of throwing. Each request method first
 * checks network availability, then calls the endpoint through the shared client from
 * httpClientHolder and decodes a CommonResponse envelope. It returns success only when the HTTP
 * status is 2xx, the envelope code is 0 and data is non-null. Timeouts and errors that
 * NetworkErrorUtils classifies as network failures become NETWORK_ERROR and cancellation is
 * rethrown. Any other exception is logged, reported through Picchi.mainCase.reportToDriver and
 * returned as API_UNEXPECTED_ERROR.
 */
package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import app.influencer.InfluencerCodeCheckRes
import app.influencer.InfluencerCodeRedeemRes
import app.influencer.InfluencerCodeReq
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException

object ClipboardRedeemApi {

    fun checkInfluencerCodeUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example"

            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        } + "/api/v2/influencer-code/check"
    }

    /**
     * Uses the same host table as checkInfluencerCodeUrl, so a host change or a new environment
     * has to be made in both places.
     */
    fun redeemInfluencerCodeUrl(): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.example"

            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        } + "/api/v2/influencer-code/redeem"
    }

    /**
     * A null code sends the request with no query parameter at all, leaving the server to answer a
     * bare check.
     */
    suspend fun checkInfluencerCode(code: String?): OperationResult<InfluencerCodeCheckRes> {
        val name = "checkInfluencerCode"

        return try {
            // This return leaves the function directly, so no client is fetched and no request is
            // made while offline.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.instance.warn(
                    "HttpApiV2",
                    "$name network is not available"
                )
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }

            val client = Picchi.httpClientHolder.get()

            // Ktor's parameter URL-encodes the value, so a code of "ab 1" goes out as
            // ?code=ab%201.
            val response = client.get(checkInfluencerCodeUrl()) {
                code?.let {
                    parameter("code", it)
                }
            }

            // The body is decoded before the status is checked. A non-2xx reply whose body is not
            // a CommonResponse throws here and ends in the generic Exception branch.
            val res: CommonResponse<InfluencerCodeCheckRes> =
                response.body()

            // If the status is 2xx and code is 0 but data is null, the let is skipped and control
            // falls to the error result below, carrying code 0 and the server message.
            if (response.status.isSuccess() && res.code == 0) {
                res.data?.let {
                    return OperationResult.SuccessResult(it)
                }
            }

            PicchiLogger.instance.warn(
                "ClipboardRedeemApi",
                "checkInfluencerCode error: code=${res.code}, msg=${res.message}"
            )
            OperationResult.ErrorResult(res.code, res.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.instance.warn(
                "HttpApiV2",
                "$name request timeout error: $e"
            )
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.instance.warn(
                "HttpApiV2",
                "$name connect timeout error: $e"
            )
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.instance.warn(
                "HttpApiV2",
                "$name socket timeout error: $e"
            )
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only exceptions that are not classified as network failures go on to be reported as
            // unexpected.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.instance.warn(
                    "HttpApiV2",
                    "$name network error: $e"
                )
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }

            PicchiLogger.instance.warn(
                "HttpApiV2",
                "$name error: $e"
            )

            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$name] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value,
                )
            )

            // A null exception message becomes an empty string, so ErrorResult always gets a
            // non-null message.
            OperationResult.ErrorResult(code = ErrorCode.API_UNEXPECTED_ERROR, message = e.message ?: "")
        }
    }

    /**
     * Unlike the check call, code is required here and travels in a JSON body rather than the
     * query string.
     */
    suspend fun redeemInfluencerCode(code: String): OperationResult<InfluencerCodeRedeemRes> {
        val name = "redeemInfluencerCode"

        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.instance.warn(
                    "HttpApiV2",
                    "$name network is not available"
                )
                return OperationResult.ErrorResult(
                    ErrorCode.NETWORK_ERROR,
                    "network is not available"
                )
            }

            val client = Picchi.httpClientHolder.get()
            val urlString = redeemInfluencerCodeUrl()

            val response = client.post {
                method = HttpMethod.Post
                url(urlString)
                // The JSON content type tells the client how to encode InfluencerCodeReq. This
                // relies on serialization being configured on the client returned by
                // httpClientHolder.
                contentType(ContentType.Application.Json)
                setBody(
                    InfluencerCodeReq(code = code)
                )
            }

            val res: CommonResponse<InfluencerCodeRedeemRes> =
                response.body()

            // Uses the same success rule as the check call: a 2xx status, envelope code 0 and
            // non-null data.
            if (response.status.isSuccess() && res.code == 0) {
                res.data?.let {
                    return OperationResult.SuccessResult(it)
                }
            }

            PicchiLogger.instance.warn(
                "ClipboardRedeemApi",
                "redeemInfluencerCode error: code=${res.code}, msg=${res.message}"
            )
            OperationResult.ErrorResult(res.code, res.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.instance.warn(
                "HttpApiV2",
                "$name request timeout error: $e"
            )
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.instance.warn(
                "HttpApiV2",
                "$name connect timeout error: $e"
            )
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.instance.warn(
                "HttpApiV2",
                "$name socket timeout error: $e"
            )
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            // Rethrown for the same reason as in checkInfluencerCode, and it must also stay ahead
            // of the generic catch.
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.instance.warn(
                    "HttpApiV2",
                    "$name network error: $e"
                )
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }

            PicchiLogger.instance.warn(
                "HttpApiV2",
                "$name error: $e"
            )

            // Reports only failures that are neither timeouts nor classified network errors,
            // tagged with the method name in desc.
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "[$name] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value,
                )
            )

            OperationResult.ErrorResult(code = ErrorCode.API_UNEXPECTED_ERROR, message = e.message ?: "")
        }
    }
}
