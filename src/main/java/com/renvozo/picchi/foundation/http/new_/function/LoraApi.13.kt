package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraUpgradeSubscriptionReq
import com.renvozo.picchi.business.main.lora.LoraUpgradeSubscriptionRes
import com.renvozo.picchi.foundation.http.CommonResponse
import com.renvozo.picchi.foundation.http.isNetworkError
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.net.SocketTimeoutException

object LoraApi {

    /**
     * lora升级订阅
     */
    suspend fun upgradeLoraSubscription(orderId: String): OperationResult<LoraUpgradeSubscriptionRes> {
        try {
            // Offline requests return NETWORK_ERROR at once without reaching the client.
            if (!Picchi.networkDetectionHolder.isNetworkAvailable()) {
                PicchiLogger.warn("HttpApiV2", "upgradeLoraSubscription network is not available")
                return OperationResult.ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val client = Picchi.httpClientHolder.getClient()
            val url = getUpgradeSubscriptionUrl()
            val resp = client.post(url) {
                contentType(ContentType.Application.Json)
                setBody(LoraUpgradeSubscriptionReq(orderId))
            }
            // The body is parsed even on a non-2xx status, so a body that fails to parse ends in
            // the generic Exception branch.
            val responseObj = resp.body<CommonResponse<LoraUpgradeSubscriptionRes>>()
            val message = responseObj.message
            val resultCode = responseObj.code
            // Success needs both a 2xx status and code 0; a success with null data falls through
            // to the error result below, carrying the server's code and message.
            if (resp.status.isSuccess() && resultCode == 0) {
                responseObj.data?.let {
                    return OperationResult.SuccessResult(it)
                }
            }
            return "upgradeLoraSubscription error: code=${resultCode}, msg=${message}".let {
                PicchiLogger.warn("LoraApi", it)
                OperationResult.ErrorResult(resultCode, message)
            }
        } catch (httpxTimeout: HttpRequestTimeoutException) {
            "upgradeLoraSubscription request timeout error: ${httpxTimeout}".let {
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
        } catch (e: Exception) {
            // Only errors that are not network-related are reported to the driver; network
            // failures just map to NETWORK_ERROR.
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

                // A null exception message becomes an empty string.
                return OperationResult.ErrorResult(ErrorCode.API_UNEXPECTED_ERROR,
                    e.message ?: "")
            }
        }
    }

}
