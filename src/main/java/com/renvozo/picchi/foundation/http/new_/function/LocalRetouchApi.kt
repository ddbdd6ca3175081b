/*
 * Wraps the local retouch task endpoints in three suspend calls: create a task, read its status,
 * and cancel it. Each call first checks network availability, then sends the request with the
 * shared HTTP client and decodes a CommonResponse envelope. Every outcome becomes an
 * OperationResult, except coroutine cancellation, which is rethrown. All three build their URLs
 * from getBaseUrl, so the environment chosen on Picchi decides which server every call reaches.
 */
package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.OperationResult.ErrorResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.localretouch.LocalRetouchProgress
import com.renvozo.picchi.business.main.localretouch.LocalRetouchRequest
import com.renvozo.picchi.business.main.localretouch.LocalRetouchTaskStatusResponse
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlin.coroutines.cancellation.CancellationException

/**
 * A stateless singleton that keeps no fields. Each call reads the environment, network holder and
 * client holder from Picchi at the moment it runs, so changing the environment affects the next
 * request.
 */
object LocalRetouchApi {

    /**
     * Returns the host for the current environment with the tasks path appended. getTask and
     * buildCancelUrl extend this string with "/" plus the task id. The when covers all four
     * environment values, so a new value added to the enum would fail to compile here until it is
     * mapped.
     */
    fun getBaseUrl(): String {
        val host = when (Picchi.environment) {
            PicchiSharedEnv.PRODUCTION -> "https://appapi.photoapp.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.photoapp.example"
            PicchiSharedEnv.DEBUG,
            PicchiSharedEnv.TEST -> "http://appapi-pre.photoapp.example"
        }
        return "$host/api/v2/local-retouch/tasks"
    }


    /**
     * Posts the request as JSON and returns the created task's progress. Every failure is returned
     * as an ErrorResult rather than thrown, including exceptions raised while sending or parsing;
     * coroutine cancellation is rethrown.
     */
    suspend fun createTask(request: LocalRetouchRequest?): OperationResult<LocalRetouchProgress> {
        // Used only as a prefix in log lines and in the desc field of the report.
        val apiName = "createLocalRetouchTask"
        try {
            // 检查网络
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                // Returning before the client is fetched means no request is attempted while
                // offline. The caller receives the same NETWORK_ERROR code that timeouts produce.
                PicchiLogger.warn("HttpApiV2", "$apiName network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            // The client is fetched on each call rather than cached, so whatever instance the
            // holder currently provides is the one used.
            val client = Picchi.httpClientHolder.get()

            // 发送请求
            val response = client.post {
                url(getBaseUrl())
                contentType(ContentType.Application.Json) // 入参的Content-Type
                // The request object, which may be null, is passed to setBody as given, under the
                // JSON content type set just above.
                setBody(request)
            }

            // 解析响应体
            val responseBody = response.body<CommonResponse<LocalRetouchProgress>>()

            // Success needs both conditions. For example, HTTP 200 with code 1001 becomes
            // ErrorResult(1001, message). A non-2xx status with code 0 is still an error. The body
            // is decoded before the status is checked, so a non-JSON error page throws here and
            // reaches the generic Exception handler.
            val isSuccess = response.status.isSuccess() && responseBody.code == 0
            return if (isSuccess) {
                val responseData = responseBody.data
                if (responseData != null) {
                    SuccessResult(responseData)
                } else {
                    // data 为空
                    PicchiLogger.warn(
                        "LocalRetouchApi",
                        "createTask error:$responseBody"
                    )
                    // This branch is reached only when code == 0, so the ErrorResult built here
                    // always carries code 0 together with the server's message.
                    ErrorResult(responseBody.code, responseBody.message)
                }
            } else {
                // The whole envelope is logged through its string form, then its own code and
                // message are returned.
                PicchiLogger.warn(
                    "LocalRetouchApi",
                    "createTask error:$responseBody"
                )
                // 返回CommonResponse里的错误信息
                ErrorResult(responseBody.code, responseBody.message)
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName request timeout error: $e")
            return ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: io.ktor.client.network.sockets.ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName connect timeout error: $e")
            return ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: java.net.SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName socket timeout error: $e")
            return ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            // Cancellation must be rethrown before the catch-all below, or it would be turned into
            // an ErrorResult and the cancelled coroutine would keep running.
            throw e
        } catch (e: Exception) {
            // Failures that NetworkErrorUtils classifies as network errors are only logged as
            // warnings and reported as NETWORK_ERROR, the same as the offline case.
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$apiName network error: $e")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.error("HttpApiV2", "$apiName error: $e")
                // Only unexpected failures that are not network errors are reported, and the
                // report includes the exception's simple name and message.
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$apiName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                    )
                )
                // An exception with a null message produces an empty string, so the message is
                // never null.
                return ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
            }
        }
    }

    /**
     * Fetches the status of one task by GET on the base URL plus "/" plus taskId. The id is
     * appended as given, so taskId "abc" yields ".../tasks/abc". Validation, the success rule and
     * the exception mapping are the same as in createTask.
     */
    suspend fun getTask(
        taskId: String
    ): OperationResult<LocalRetouchTaskStatusResponse> {
        val apiName = "getLocalRetouchTask"
        try {
            // 检查网络
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$apiName network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()

            // 发送请求
            val url = getBaseUrl() + "/" + taskId
            // The GET sends no body and sets no content type.
            val response = client.get(url)

            // 解析响应体
            val responseBody = response.body<CommonResponse<LocalRetouchTaskStatusResponse>>()
            // As in createTask, a 2xx status with code 0 but no data becomes ErrorResult(0,
            // message).
            val isSuccess = response.status.isSuccess() && responseBody.code == 0
            return if (isSuccess) {
                val responseData = responseBody.data
                if (responseData != null) {
                    SuccessResult(responseData)
                } else {
                    // data 为空
                    PicchiLogger.warn(
                        "LocalRetouchApi",
                        "getTask error:$responseBody"
                    )
                    ErrorResult(responseBody.code, responseBody.message)
                }
            } else {
                PicchiLogger.warn(
                    "LocalRetouchApi",
                    "getTask error:$responseBody"
                )
                //返回CommonResponse里的错误信息
                ErrorResult(responseBody.code, responseBody.message)
            }
        }catch (e: HttpRequestTimeoutException) {
            // The catch order is the same as in createTask: timeouts first, then cancellation is
            // rethrown, then network errors, then everything else is reported.
            PicchiLogger.warn("HttpApiV2", "$apiName request timeout error: $e")
            return ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: io.ktor.client.network.sockets.ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName connect timeout error: $e")
            return ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: java.net.SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName socket timeout error: $e")
            return ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$apiName network error: $e")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.error("HttpApiV2", "$apiName error: $e")
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$apiName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                    )
                )
                return ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
            }
        }
    }

    /**
     * Builds the cancel URL as base plus "/" plus taskId plus "/cancel". For example, "abc" yields
     * ".../tasks/abc/cancel". The id is not encoded.
     */
    fun buildCancelUrl(taskId: String): String =
        getBaseUrl() + "/" + taskId + "/cancel"

    /**
     * Requests cancellation of a task and returns its status in the same shape as getTask. The
     * offline check, success rule and exception mapping are the same as in the other two calls.
     */
    suspend fun cancelTask(taskId: String): OperationResult<LocalRetouchTaskStatusResponse> {
        val apiName = "cancelLocalRetouchTask"
        try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "$apiName network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            // The POST sends no body, so the task id in the path is the only input.
            val response = client.post(buildCancelUrl(taskId))
            // 与 getTask 相同的响应类型
            val responseBody = response.body<CommonResponse<LocalRetouchTaskStatusResponse>>()
            // For example, HTTP 200 with code 0 and data present becomes a SuccessResult. The same
            // 200 with any nonzero code is returned as an error carrying that code.
            val isSuccess = response.status.isSuccess() && responseBody.code == 0
            return if (isSuccess) {
                val responseData = responseBody.data
                if (responseData != null) {
                    SuccessResult(responseData)
                } else {
                    PicchiLogger.warn(
                        "LocalRetouchApi",
                        "cancelTask error:$responseBody"
                    )
                    ErrorResult(responseBody.code, responseBody.message)
                }
            } else {
                PicchiLogger.warn(
                    "LocalRetouchApi",
                    "cancelTask error:$responseBody"
                )
                ErrorResult(responseBody.code, responseBody.message)
            }
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName request timeout error: $e")
            return ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: io.ktor.client.network.sockets.ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName connect timeout error: $e")
            return ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: java.net.SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "$apiName socket timeout error: $e")
            return ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            // Cancellation is rethrown here as well, ahead of the catch-all.
            throw e
        } catch (e: Exception) {
            if (NetworkErrorUtils.isNetworkError(e)) {
                PicchiLogger.warn("HttpApiV2", "$apiName network error: $e")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            } else {
                PicchiLogger.error("HttpApiV2", "$apiName error: $e")
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to "HttpApiV2",
                        "desc" to "[$apiName] API_UNEXPECTED_ERROR: ${e.exceptionSimpleName()}: ${e.message}",
                        "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                    )
                )
                // The message is the exception's message, or an empty string when it has none.
                return ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
            }
        }
    }

}
