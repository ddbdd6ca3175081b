/*
 * Wraps the server's v2 project endpoints (list, fetch one, submit, update, delete one or all,
 * override expiration days) and one v1 debug reset, all sent through the shared client from
 * Picchi.httpClientHolder. The URL helpers pick a base address from Picchi.environment and append
 * a fixed path. Each request method builds its URL, sends one call, decodes the reply into
 * SimpleResponse or CommonResponse<T>, and returns an OperationResult. The object holds no state
 * of its own; it reads the global Picchi environment, network detector, client holder and
 * mainCase, and its methods can be called in any order.
 */
package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.project.CreateProjectRequest
import com.renvozo.picchi.businessv2.main.project.ProjectExpirationDaysOverrideRequest
import com.renvozo.picchi.businessv2.main.project.ProjectItem
import com.renvozo.picchi.businessv2.main.project.UpdateProjectRequest
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import com.renvozo.picchi.foundation.http.SimpleResponse
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlin.coroutines.cancellation.CancellationException

/**
 * Each request method follows one pattern: network check, call, decode, then map the outcome.
 * Timeouts and network errors become ErrorCode.NETWORK_ERROR, other exceptions become
 * ErrorCode.API_UNEXPECTED_ERROR, and both are returned as OperationResult.ErrorResult rather than
 * thrown. Coroutine cancellation is rethrown.
 */
object ProjectApi {

    /**
     * Builds the fixed endpoint for the expiration-days override; it takes no project ID and is
     * used only by overrideExpirationDays.
     */
    fun getOverrideExpirationDaysUrl(): String {
        // This when has no else branch, so it must name every PicchiSharedEnv value; adding a new
        // environment breaks the build until a base is chosen here and in the other helpers. DEBUG
        // and TEST resolve to the same server.
        val baseUrlString = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://test.server.example"
            PicchiSharedEnv.STAGING -> "https://staging.server.example"
            PicchiSharedEnv.PRODUCTION -> "https://server.example"
        }
        return "$baseUrlString/api/v2/projects/expiration-days-override"
    }

    /**
     * Produces the per-project address shared by getProjectDetail, deleteProject, submitProject
     * and updateProject; the HTTP verb is what tells them apart. For example, projectId "p1"
     * becomes base + "/api/v2/projects/p1". The ID is inserted as given, without escaping, so
     * callers must pass a value that is already safe in a URL path.
     */
    fun getProjectUrl(projectId: String): String {
        val baseUrlString = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://test.server.example"
            PicchiSharedEnv.STAGING -> "https://staging.server.example"
            PicchiSharedEnv.PRODUCTION -> "https://server.example"
        }
        return "$baseUrlString/api/v2/projects/$projectId"
    }

    /**
     * Collection address with no ID. listProjects sends GET here and deleteAllProjects sends
     * DELETE to the same URL.
     */
    fun getProjectsUrl(): String {
        val baseUrlString = when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://test.server.example"
            PicchiSharedEnv.STAGING -> "https://staging.server.example"
            PicchiSharedEnv.PRODUCTION -> "https://server.example"
        }
        return "$baseUrlString/api/v2/projects"
    }

    /**
     * Deletes every project at the collection URL in one request. A SuccessResult always carries
     * true, and every failure comes back as ErrorResult, so callers must branch on the result type
     * rather than on the Boolean.
     */
    suspend fun deleteAllProjects(): OperationResult<Boolean> {
        return try {
            // The availability check runs before the client is fetched, so no request leaves the
            // device while offline. The return exits the whole function, not just the try
            // expression.
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "delectAllProjectByUid network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val url = getProjectsUrl()
            // A bare DELETE with no body; the URL alone selects what is removed.
            val response = client.delete(url)
            // The body is decoded before the status is checked. If an error reply's body does not
            // decode as SimpleResponse, body() throws and the failure goes to the catch blocks,
            // not to the else branch below.
            val simpleResponse: SimpleResponse = response.body()
            // Success needs both a 2xx status and an envelope code of 0. A 200 reply with code 5
            // fails, and so does a 500 reply with code 0.
            if (response.status.isSuccess() && simpleResponse.code == 0) {
                OperationResult.SuccessResult(true)
            } else {
                PicchiLogger.warn("ProjectApi", "delectAllProjectByUid error: $simpleResponse")
                // The server's own code and message are passed through unchanged. In the
                // 500-with-code-0 case above, the ErrorResult therefore carries code 0.
                OperationResult.ErrorResult(
                    code = simpleResponse.code,
                    message = simpleResponse.message,
                )
            }
        } catch (t: HttpRequestTimeoutException) {
            // The three timeout catches sit above catch Exception. Kotlin takes the first matching
            // clause, so moving them lower would send timeouts through isNetworkError and possibly
            // the mainCase report.
            PicchiLogger.warn("HttpApiV2", "delectAllProjectByUid request timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (t: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "delectAllProjectByUid connect timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (t: java.net.SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "delectAllProjectByUid socket timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (t: Exception) {
            // Coroutine CancellationException is a subclass of Exception, so without this rethrow
            // a cancelled caller would get an ErrorResult and keep running instead of stopping.
            if (t is CancellationException) throw t
            // Exceptions that NetworkErrorUtils.isNetworkError flags are logged only at warn level
            // and return NETWORK_ERROR; they are never reported to mainCase.
            val isNetworkError = NetworkErrorUtils.isNetworkError(t)
            if (isNetworkError) {
                PicchiLogger.warn("HttpApiV2", "delectAllProjectByUid network error: $t")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            // Only errors that are neither timeouts nor network errors reach this point. They are
            // logged at error level and then reported before the result is returned.
            PicchiLogger.error("HttpApiV2", "delectAllProjectByUid" + " error: $t")
            // The desc field reads like "[deleteAllProjects-tag] API_UNEXPECTED_ERROR: <name from
            // exceptionSimpleName()>: <message>". Here the tag in brackets is the method's log
            // label, and errorCode repeats the code that is returned.
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "${"[delectAllProjectByUid] API_UNEXPECTED_ERROR: ${t.exceptionSimpleName()}: "}${t.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            // A null exception message becomes an empty string here. The report's desc, built by
            // string interpolation, shows the text "null" instead.
            OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, t.message ?: "")
        }
    }

    /**
     * Removes a single project by ID and gives Unit on success; the result handling is the same as
     * in deleteAllProjects.
     */
    suspend fun deleteProject(projectId: String): OperationResult<Unit> {
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "deleteProject network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val url = getProjectUrl(projectId)
            // DELETE is sent to the per-project URL. getProjectDetail and the write calls share
            // that URL and differ only by verb.
            val response = client.delete(url)
            val simpleResponse: SimpleResponse = response.body()
            // The same two-part test applies: HTTP 2xx and code 0. No payload is read from
            // SimpleResponse beyond code and message.
            if (response.status.isSuccess() && simpleResponse.code == 0) {
                OperationResult.SuccessResult(Unit)
            } else {
                PicchiLogger.warn("ProjectApi", "deleteProject error: $simpleResponse")
                OperationResult.ErrorResult(
                    code = simpleResponse.code,
                    message = simpleResponse.message,
                )
            }
        } catch (t: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "deleteProject request timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (t: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "deleteProject connect timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (t: java.net.SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "deleteProject socket timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (t: Exception) {
            // Kept ahead of isNetworkError so that cancellation is never classified or reported.
            if (t is CancellationException) throw t
            val isNetworkError = NetworkErrorUtils.isNetworkError(t)
            if (isNetworkError) {
                PicchiLogger.warn("HttpApiV2", "deleteProject network error: $t")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "deleteProject" + " error: $t")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "${"[deleteProject] API_UNEXPECTED_ERROR: ${t.exceptionSimpleName()}: "}${t.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, t.message ?: "")
        }
    }

    /**
     * Fetches one project. Unlike the delete calls, it reads a payload, so it decodes the typed
     * CommonResponse envelope instead of SimpleResponse.
     */
    suspend fun getProjectDetail(projectId: String): OperationResult<ProjectItem> {
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "getProjectDetail network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val url = getProjectUrl(projectId)
            val response = client.get(url)
            // The ProjectItem type argument tells the client how to decode the body field of the
            // envelope.
            val commonResponse: CommonResponse<ProjectItem> = response.body()
            // A non-null body is a third condition. A 200 reply with code 0 but no body becomes
            // ErrorResult(code 0, message), so a code of 0 inside an ErrorResult means the payload
            // was missing.
            if (response.status.isSuccess() && commonResponse.code == 0 && commonResponse.body != null) {
                OperationResult.SuccessResult(commonResponse.body)
            } else {
                PicchiLogger.warn("ProjectApi", "getProjectDetail error: $commonResponse")
                OperationResult.ErrorResult(
                    code = commonResponse.code,
                    message = commonResponse.message,
                )
            }
        } catch (t: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "getProjectDetail request timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (t: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "getProjectDetail connect timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (t: java.net.SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "getProjectDetail socket timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (t: Exception) {
            if (t is CancellationException) throw t
            val isNetworkError = NetworkErrorUtils.isNetworkError(t)
            if (isNetworkError) {
                PicchiLogger.warn("HttpApiV2", "getProjectDetail network error: $t")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            // Reached only for exceptions that are not timeouts, not cancellation and not network
            // errors, for example a reply whose body cannot be decoded.
            PicchiLogger.error("HttpApiV2", "getProjectDetail" + " error: $t")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "${"[getProjectDetail] API_UNEXPECTED_ERROR: ${t.exceptionSimpleName()}: "}${t.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, t.message ?: "")
        }
    }

    /**
     * Fetches all projects from the collection URL and shares the envelope rules of
     * getProjectDetail.
     */
    suspend fun listProjects(): OperationResult<List<ProjectItem>> {
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "listProjects network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val url = getProjectsUrl()
            val response = client.get(url)
            val commonResponse: CommonResponse<List<ProjectItem>> = response.body()
            // An empty list is non-null, so a server reply of [] with code 0 is a success holding
            // no items, not an error.
            if (response.status.isSuccess() && commonResponse.code == 0 && commonResponse.body != null) {
                OperationResult.SuccessResult(commonResponse.body)
            } else {
                // The whole envelope is logged through its string form, so the log shows whatever
                // CommonResponse renders there.
                PicchiLogger.warn("ProjectApi", "listProjects error: $commonResponse")
                OperationResult.ErrorResult(
                    code = commonResponse.code,
                    message = commonResponse.message,
                )
            }
        } catch (t: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "listProjects request timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (t: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "listProjects connect timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (t: java.net.SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "listProjects socket timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (t: Exception) {
            if (t is CancellationException) throw t
            val isNetworkError = NetworkErrorUtils.isNetworkError(t)
            if (isNetworkError) {
                PicchiLogger.warn("HttpApiV2", "listProjects network error: $t")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "listProjects" + " error: $t")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "${"[listProjects] API_UNEXPECTED_ERROR: ${t.exceptionSimpleName()}: "}${t.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, t.message ?: "")
        }
    }

    /**
     * Sends the override request as a JSON POST to the fixed endpoint and expects only a code and
     * message back.
     */
    suspend fun overrideExpirationDays(request: ProjectExpirationDaysOverrideRequest?): OperationResult<Unit> {
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "overrideExpirationDays network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val url = getOverrideExpirationDaysUrl()
            val response = client.post(url) {
                // The JSON content type is declared before setBody so the client encodes the
                // request object as JSON.
                contentType(ContentType.Application.Json)
                // The request is passed exactly as received, including when it is null.
                setBody(request)
            }
            // The reply is read as SimpleResponse, so any payload the server adds is ignored.
            val simpleResponse: SimpleResponse = response.body()
            if (response.status.isSuccess() && simpleResponse.code == 0) {
                OperationResult.SuccessResult(Unit)
            } else {
                PicchiLogger.warn("ProjectApi", "overrideExpirationDays error: $simpleResponse")
                OperationResult.ErrorResult(
                    code = simpleResponse.code,
                    message = simpleResponse.message,
                )
            }
        } catch (t: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "overrideExpirationDays request timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (t: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "overrideExpirationDays connect timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (t: java.net.SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "overrideExpirationDays socket timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (t: Exception) {
            if (t is CancellationException) throw t
            val isNetworkError = NetworkErrorUtils.isNetworkError(t)
            if (isNetworkError) {
                PicchiLogger.warn("HttpApiV2", "overrideExpirationDays network error: $t")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            // Same unexpected-error path as the other calls: error log, mainCase report, then
            // API_UNEXPECTED_ERROR.
            PicchiLogger.error("HttpApiV2", "overrideExpirationDays" + " error: $t")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "${"[overrideExpirationDays] API_UNEXPECTED_ERROR: ${t.exceptionSimpleName()}: "}${t.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, t.message ?: "")
        }
    }

    /**
     * Unlike the other calls, this one skips the network check and uses the v1 debug path. It maps
     * every exception but cancellation, timeouts included, to an ErrorResult built from the message
     * alone, with no error code and no report to mainCase.
     */
    suspend fun resetCurrentGnumUsage(): OperationResult<Boolean> {
        return try {
            // The base is chosen inline with the same mapping as the helpers. If a base address
            // changes, it must change here as well.
            val baseUrlString = when (Picchi.environment) {
                PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://test.server.example"
                PicchiSharedEnv.STAGING -> "https://staging.server.example"
                PicchiSharedEnv.PRODUCTION -> "https://server.example"
            }
            // This path sits under v1, not the v2 prefix the helpers add.
            val url = "$baseUrlString/api/v1/debug/current-gnum-usage"
            // The full URL is logged at info level before sending, which is the only call here
            // that logs its target.
            PicchiLogger.info("ProjectApi", "resetCurrentGnumUsage request: $url")
            val client = Picchi.httpClientHolder.get()
            // A bare DELETE with no body, as in deleteAllProjects.
            val response = client.delete(url)
            val simpleResponse: SimpleResponse = response.body()
            // It uses the same success test as the other calls, and a success always carries true.
            if (response.status.isSuccess() && simpleResponse.code == 0) {
                OperationResult.SuccessResult(true)
            } else {
                PicchiLogger.warn("ProjectApi", "resetCurrentGnumUsage error: $simpleResponse")
                OperationResult.ErrorResult(
                    code = simpleResponse.code,
                    message = simpleResponse.message,
                )
            }
        } catch (t: Exception) {
            // The rethrow still comes first, because the single catch here would otherwise also
            // absorb cancellation.
            if (t is CancellationException) throw t
            PicchiLogger.warn("ProjectApi", "resetCurrentGnumUsage request error: $t")
            // This uses the message-only ErrorResult form; a null message becomes an empty string.
            OperationResult.ErrorResult(t.message ?: "")
        }
    }

    /**
     * Marked internal, so it can be called only from inside this module. It sends the full
     * CreateProjectRequest as JSON to the per-project URL, with the ID chosen by the caller.
     */
    internal suspend fun submitProject(projectId: String, request: CreateProjectRequest?): OperationResult<Unit> {
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "submitProject network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val url = getProjectUrl(projectId)
            // Uses PUT on the same URL that updateProject reaches with PATCH and deleteProject
            // with DELETE.
            val response = client.put(url) {
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            val simpleResponse: SimpleResponse = response.body()
            // Success is judged only by status and code; nothing sent back about the stored
            // project is read.
            if (response.status.isSuccess() && simpleResponse.code == 0) {
                OperationResult.SuccessResult(Unit)
            } else {
                PicchiLogger.warn("ProjectApi", "submitProject error: $simpleResponse")
                OperationResult.ErrorResult(
                    code = simpleResponse.code,
                    message = simpleResponse.message,
                )
            }
        } catch (t: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "submitProject request timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (t: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "submitProject connect timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (t: java.net.SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "submitProject socket timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (t: Exception) {
            if (t is CancellationException) throw t
            val isNetworkError = NetworkErrorUtils.isNetworkError(t)
            if (isNetworkError) {
                PicchiLogger.warn("HttpApiV2", "submitProject network error: $t")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            // Unexpected failures are logged and reported under the submitProject tag so they can
            // be told apart from the other calls.
            PicchiLogger.error("HttpApiV2", "submitProject" + " error: $t")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "${"[submitProject] API_UNEXPECTED_ERROR: ${t.exceptionSimpleName()}: "}${t.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, t.message ?: "")
        }
    }

    /**
     * Sends an UpdateProjectRequest as a JSON PATCH to the per-project URL and returns Unit on
     * success.
     */
    suspend fun updateProject(projectId: String, request: UpdateProjectRequest?): OperationResult<Unit> {
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApiV2", "updateProject network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.get()
            val url = getProjectUrl(projectId)
            // PATCH is chosen here, in contrast with the PUT in submitProject, though both encode
            // their request the same way.
            val response = client.patch(url) {
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            val simpleResponse: SimpleResponse = response.body()
            // A 2xx status with a nonzero code is still a failure and passes the server's code and
            // message to the caller.
            if (response.status.isSuccess() && simpleResponse.code == 0) {
                OperationResult.SuccessResult(Unit)
            } else {
                PicchiLogger.warn("ProjectApi", "updateProject error: $simpleResponse")
                OperationResult.ErrorResult(
                    code = simpleResponse.code,
                    message = simpleResponse.message,
                )
            }
        } catch (t: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "updateProject request timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (t: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "updateProject connect timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (t: java.net.SocketTimeoutException) {
            PicchiLogger.warn("HttpApiV2", "updateProject socket timeout error: $t")
            OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (t: Exception) {
            // This must stay the first statement in the catch so that cancellation is not logged
            // or reported as an API error.
            if (t is CancellationException) throw t
            val isNetworkError = NetworkErrorUtils.isNetworkError(t)
            if (isNetworkError) {
                PicchiLogger.warn("HttpApiV2", "updateProject network error: $t")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApiV2", "updateProject" + " error: $t")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApiV2",
                    "desc" to "${"[updateProject] API_UNEXPECTED_ERROR: ${t.exceptionSimpleName()}: "}${t.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR
                )
            )
            // The result carries API_UNEXPECTED_ERROR and the exception message, or an empty
            // string when that message is null.
            OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, t.message ?: "")
        }
    }
}
