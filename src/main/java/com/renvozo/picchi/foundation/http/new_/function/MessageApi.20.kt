package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.businessv2.main.message.CreateAldeDexMessageReq
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.NetworkErrorUtils
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object MessageApi {
  suspend fun createAldeDexMessage(req: CreateAldeDexMessageReq?): OperationResult<CreateMessageRes> {
    val apiName = "createAldeDexMessage"
    try {
      // Offline is checked before any request and returns the same NETWORK_ERROR code as the
      // timeouts.
      if (!Picchi.networkDetectionHolder.isAvailable()) {
        PicchiLogger.warn("HttpApiV2", "createAldeDexMessage network is not available")
        return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
      }

      val client = Picchi.httpClientHolder.get()
      val url = aldeDexUrl()
      val resp = client.post {
        method = HttpMethod.Post
        url(url)
        contentType(ContentType.Application.Json)
        setBody(req)
      }
      // The body is decoded whatever the status, so an error response that cannot be parsed throws
      // here and lands in the generic catch.
      val respBody = resp.body<CommonResponse<CreateMessageRes>>()

      // A success status with code 0 but null data still falls through to the error result below,
      // which then carries code 0.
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
    } catch (e: Exception) {
      // Recognised network errors return NETWORK_ERROR without a report, so only unexpected
      // failures reach the driver.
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
          "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.code
        )
      )
      // A null exception message becomes an empty string.
      return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, e.message ?: "")
    }
  }

}
