/*
 * Sends a list of message ids to one of two token endpoints, consume or rollback, and turns the
 * reply or any thrown error into an OperationResult. Each call first checks network availability,
 * then picks a base URL from Picchi.environment, posts JSON with the shared client from
 * Picchi.httpClientHolder, and decodes a CommonResponse wrapper. A call succeeds only when the
 * HTTP status is 2xx, the wrapper code is 0 and data is non-null. Thrown errors are sorted into
 * NETWORK_ERROR or, after logging and a report to Picchi.mainCase, API_UNEXPECTED_ERROR.
 */
package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import http.bean.ConsumeMessageReq
import http.bean.ConsumeMessageRes
import http.bean.RollbackMessageReq
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Stateless client for the message token endpoints; both calls map every outcome to an
 * OperationResult instead of throwing. Coroutine cancellation is rethrown.
 */
object SubscriptionApi {

  /**
   * Takes an ArrayList, while rollbackMessage takes any List; an empty list is not rejected here
   * and is sent as an empty id list.
   */
  suspend fun consumeMessage(messageIdList: ArrayList<String>): OperationResult<ConsumeMessageRes> {
    val stepName = "consumeMessage"
    try {
      // The availability check runs before the client is fetched, so an offline device gets
      // NETWORK_ERROR without any request being built.
      val isNetworkAvailable = Picchi.networkDetectionHolder.isAvailable()
      if (!isNetworkAvailable) {
        PicchiLogger.warn("HttpApiV2", "consumeMessage network is not available")
        return OperationResult.ErrorResult(
          ErrorCode.NETWORK_ERROR,
          "network is not available",
        )
      }
      val httpClient = Picchi.httpClientHolder.get()

      // Base URL depends on the build environment.
      val baseUrl = when (Picchi.environment) {
        // DEBUG and TEST share the pre host over plain http, while STAGING and PRODUCTION use
        // https.
        PicchiSharedEnv.DEBUG,
        PicchiSharedEnv.TEST,
          -> "http://api-pre.example"

        PicchiSharedEnv.STAGING -> "https://api-beta.example"
        PicchiSharedEnv.PRODUCTION -> "https://api.example"
      }
      val url = "$baseUrl/api/v2/messages/token/consume"

      val httpResponse = httpClient.post(block = {
        url(url)
        contentType(ContentType.Application.Json)
        setBody(ConsumeMessageReq(messageIdList))
      })
      // The body is decoded as CommonResponse whatever the status, so a non-2xx reply whose body
      // has another shape fails to decode and lands in the catch chain below.
      val result: CommonResponse<ConsumeMessageRes> = httpResponse.body()
      // Both checks must pass and data must be non-null; for example, status 200 with code 0 and
      // null data falls through and returns ErrorResult with code 0.
      if (httpResponse.status.isSuccess() && result.code == 0) {
        val response: ConsumeMessageRes? = result.data
        if (response != null) {
          return OperationResult.SuccessResult(response)
        }
      }
      PicchiLogger.warn("SubscriptionApi", result.toString())
      // The server's own code and message are passed through unchanged, so callers can receive
      // backend codes rather than ErrorCode constants.
      return OperationResult.ErrorResult(result.code, result.message)
    } catch (e: HttpRequestTimeoutException) {
      // The three timeout types are caught ahead of the generic Exception branch, so each yields
      // NETWORK_ERROR with its own short message and is not reported as unexpected.
      PicchiLogger.warn("HttpApiV2", "$stepName request timeout error: $e")
      return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
    } catch (e: ConnectTimeoutException) {
      PicchiLogger.warn("HttpApiV2", "$stepName connect timeout error: $e")
      return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
    } catch (e: SocketTimeoutException) {
      PicchiLogger.warn("HttpApiV2", "$stepName socket timeout error: $e")
      return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
    } catch (e: CancellationException) {
      // This clause sits before the generic Exception clause so that cancelling the calling
      // coroutine propagates instead of being turned into an error result.
      throw e
    } catch (e: Exception) {
      // NetworkErrorUtils decides which other exceptions count as connectivity problems; those are
      // only logged as warnings and are not reported.
      if (NetworkErrorUtils.isNetworkError(e)) {
        PicchiLogger.warn("HttpApiV2", "$stepName network error: $e")
        return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
      } else {
        PicchiLogger.error("HttpApiV2", "$stepName error: ", e)
        val exceptionName = ExceptionNameUtil.exceptionSimpleName(e)
        val errorCode = ErrorCode.API_UNEXPECTED_ERROR
        // The report carries the step name, the exception's simple name and its message, so the
        // two endpoints can be told apart in reports.
        Picchi.mainCase.reportToDriver(
          mapOf(
            "name" to "HttpApiV2",
            "desc" to "[$stepName] API_UNEXPECTED_ERROR: $exceptionName: ${e.message}",
            "errorCode" to errorCode,
          ),
        )
        // A null exception message becomes an empty string, so the error message is never null.
        return OperationResult.ErrorResult(errorCode, e.message ?: "")
      }
    }
  }

  /**
   * Follows the same steps as consumeMessage and differs only in the path and the request type;
   * the reply is still decoded as ConsumeMessageRes.
   */
  suspend fun rollbackMessage(messageIdList: List<String>): OperationResult<ConsumeMessageRes> {
    val stepName = "rollbackMessage"
    try {
      val isNetworkAvailable = Picchi.networkDetectionHolder.isAvailable()
      if (!isNetworkAvailable) {
        PicchiLogger.warn("HttpApiV2", "rollbackMessage network is not available")
        return OperationResult.ErrorResult(
          ErrorCode.NETWORK_ERROR,
          "network is not available",
        )
      }
      val httpClient = Picchi.httpClientHolder.get()

      // Base URL depends on the build environment.
      val baseUrl = when (Picchi.environment) {
        PicchiSharedEnv.DEBUG,
        PicchiSharedEnv.TEST,
          -> "http://api-pre.example"

        PicchiSharedEnv.STAGING -> "https://api-beta.example"
        PicchiSharedEnv.PRODUCTION -> "https://api.example"
      }
      val url = "$baseUrl/api/v2/messages/token/rollback"

      val httpResponse = httpClient.post(block = {
        url(url)
        contentType(ContentType.Application.Json)
        setBody(RollbackMessageReq(messageIdList))
      })
      val result: CommonResponse<ConsumeMessageRes> = httpResponse.body()
      // The same success rule applies here: a 2xx status, code 0 and non-null data are all needed.
      if (httpResponse.status.isSuccess() && result.code == 0) {
        val response: ConsumeMessageRes? = result.data
        if (response != null) {
          return OperationResult.SuccessResult(response)
        }
      }
      PicchiLogger.warn("SubscriptionApi", result.toString())
      return OperationResult.ErrorResult(result.code, result.message)
    } catch (e: HttpRequestTimeoutException) {
      PicchiLogger.warn("HttpApiV2", "$stepName request timeout error: $e")
      return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
    } catch (e: ConnectTimeoutException) {
      PicchiLogger.warn("HttpApiV2", "$stepName connect timeout error: $e")
      return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
    } catch (e: SocketTimeoutException) {
      PicchiLogger.warn("HttpApiV2", "$stepName socket timeout error: $e")
      return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
    } catch (e: CancellationException) {
      // Kept ahead of the generic Exception clause for the same reason as in consumeMessage.
      throw e
    } catch (e: Exception) {
      if (NetworkErrorUtils.isNetworkError(e)) {
        PicchiLogger.warn("HttpApiV2", "$stepName network error: $e")
        return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
      } else {
        PicchiLogger.error("HttpApiV2", "$stepName error: ", e)
        val exceptionName = ExceptionNameUtil.exceptionSimpleName(e)
        val errorCode = ErrorCode.API_UNEXPECTED_ERROR
        Picchi.mainCase.reportToDriver(
          mapOf(
            "name" to "HttpApiV2",
            "desc" to "[$stepName] API_UNEXPECTED_ERROR: $exceptionName: ${e.message}",
            "errorCode" to errorCode,
          ),
        )
        return OperationResult.ErrorResult(errorCode, e.message ?: "")
      }
    }
  }
}
