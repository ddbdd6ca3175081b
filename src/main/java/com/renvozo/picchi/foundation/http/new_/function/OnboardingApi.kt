/*
 * Fetches the onboarding feature survey from the server and turns failures of type Exception into
 * an OperationResult instead of throwing, while coroutine cancellation is rethrown. The single
 * suspend call first checks network availability and picks a base URL from the current
 * environment. It then sends a GET through the shared client and decodes the body as a
 * CommonResponse wrapper. Timeouts, and exceptions that NetworkErrorUtils classifies as network
 * errors, map to ErrorCode.NETWORK_ERROR. Any other exception is logged at error level, reported
 * through Picchi.mainCase and mapped to API_UNEXPECTED_ERROR.
 */
package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.onboarding.FeatureSurveyResponse
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.isSuccess

/**
 * 引导问卷相关请求。
 */
object OnboardingApi {

    private const val TAG = "HttpApiV2"

    /**
     * 拉取功能问卷调查题目列表。
     *
     * @return 调查响应；服务端返回 null 或解析失败时走平台错误模型。
     */
    suspend fun fetchFeatureSurveyItemsData(): OperationResult<FeatureSurveyResponse> {
        val apiName = "fetchFeatureSurveyItems"
        return try {
            // Checked before any request, so an offline device gets a NETWORK_ERROR result at once
            // without the client being fetched or a URL being built.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.instance.warn(
                    TAG,
                    "fetchFeatureSurveyItems network is not available"
                )
                return OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network is not available"
                )
            }

            val client = Picchi.httpClientHolder.get()
            // DEBUG and TEST share one base URL, while STAGING and PRODUCTION each get their own;
            // the path appended below is the same for all of them.
            val endpoint = when (Picchi.environment) {
                PicchiSharedEnv.DEBUG,
                PicchiSharedEnv.TEST -> {
                    "http://pre.api.example"
                }

                PicchiSharedEnv.STAGING -> {
                    "https://beta.api.example"
                }

                PicchiSharedEnv.PRODUCTION -> {
                    "https://api.example"
                }
            }
            val response = client.get("$endpoint/api/v1/onboarding/questionnaire/distribution")
            // The body is decoded whatever the status, so a non-2xx response whose body cannot be
            // parsed throws and ends in the generic Exception branch rather than the error result
            // below.
            val bodyResponse: CommonResponse<FeatureSurveyResponse> = response.body()
            // Success needs a 2xx status, a body code of 0 and non-null data; anything else falls
            // through to an error result carrying the server's code and message.
            if (response.status.isSuccess() && bodyResponse.code == 0) {
                val data = bodyResponse.data
                if (data != null) {
                    return OperationResult.SuccessResult2(data)
                }
            }
            PicchiLogger.instance.warn("OnboardingApi", "fetchFeatureSurveyItems error: $bodyResponse")
            // Reached for a non-2xx status, a nonzero body code, or code 0 with null data; the
            // server's code is passed through unchanged, so the last case yields an error result
            // carrying code 0.
            OperationResult.ErrorResult(bodyResponse.code, bodyResponse.message)
        } catch (e: HttpRequestTimeoutException) {
            // The three timeout types are caught ahead of the generic branch so each gets its own
            // log and message text, though all return NETWORK_ERROR.
            PicchiLogger.instance.warn(
                TAG,
                "$apiName request timeout error: $e"
            )
            OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "request timeout"
            )
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.instance.warn(
                TAG,
                "$apiName connect timeout error: $e"
            )
            OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "connect timeout"
            )
        } catch (e: SocketTimeoutException) {
            PicchiLogger.instance.warn(
                TAG,
                "$apiName socket timeout error: $e"
            )
            OperationResult.ErrorResult(
                code = ErrorCode.NETWORK_ERROR,
                message = "socket timeout"
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine is not swallowed by the catch-all
            // Exception branch, which must stay after this clause.
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.instance.warn(TAG, "$apiName network error: $e")
                OperationResult.ErrorResult(
                    code = ErrorCode.NETWORK_ERROR,
                    message = "network error"
                )
            } else {
                PicchiLogger.instance.error(TAG, "$apiName error: $e")
                // Only the exception's simple name and message go into the report, keyed as name,
                // desc and errorCode; a null message becomes an empty string in the returned
                // result.
                val simpleErrorName = ExceptionNameUtil.exceptionSimpleName(e)
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to TAG,
                        "desc" to "[$apiName] API_UNEXPECTED_ERROR: $simpleErrorName: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value
                    )
                )
                OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message?: "")
            }
        }
    }
}
