package com.renvozo.picchi.foundation.http

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.OperationResult.ErrorResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.home.HomeConfig
import com.renvozo.picchi.business.main.home.HomeConfigV2Info
import com.renvozo.picchi.business.main.home.HomeMarketingDistributionResponse
import com.renvozo.picchi.business.main.lora.LoraCancelRes
import com.renvozo.picchi.business.main.lora.LoraCreateReq
import com.renvozo.picchi.business.main.lora.LoraDeleteInfoReq
import com.renvozo.picchi.business.main.lora.LoraDeleteInfoRes
import com.renvozo.picchi.business.main.lora.LoraGenerateReq
import com.renvozo.picchi.business.main.lora.LoraGenerateResp
import com.renvozo.picchi.business.main.lora.LoraListRes
import com.renvozo.picchi.business.main.lora.LoraQueryRes
import com.renvozo.picchi.business.main.lora.LoraUpdateInfoReq
import com.renvozo.picchi.business.main.save.SaveConfigInfo
import com.renvozo.picchi.foundation.http.bean.CheckUpdateRes
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import http.bean.FeedBackUnreadCountRes
import http.bean.RewardFreeRes
import http.bean.ServiceCcRes
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readRawBytes
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.File
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.JsonElement

/**
 * The v1 API of the app server: remote config, rewards, feedback, home and save config, LoRA
 * tasks and image downloads. Each call turns exceptions into an ErrorResult: network problems
 * become NETWORK_ERROR, server rejections keep the server's code and message.
 */
object HttpApi {

    internal fun url(path: String): String {
        return when (Picchi.environment) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://test-server.example"
            PicchiSharedEnv.STAGING -> "https://staging-server.example"
            PicchiSharedEnv.PRODUCTION -> "https://server.example"
        } + path
    }

    /** 获取 KV 配置，成功后交给 ConfigConvertHelper */
    suspend fun getKvConfig(): OperationResult<Map<String, JsonElement>> {
        val result = request<Map<String, JsonElement>>("getKvConfig") { it.get(url("/api/v1/config/kv")) }
        if (result is SuccessResult) ConfigConvertHelper.updateConfigs(result.data)
        return result
    }

    suspend fun getServiceCc(): OperationResult<ServiceCcRes> =
        request("getServiceCc") { it.get(url("/api/v1/common/service-cc")) }

    /** 查询免费额度余额 */
    suspend fun getBalanceRewardFree(): OperationResult<RewardFreeRes> =
        request("getBalanceRewardFree") { it.get(url("/api/v1/reward/free/balance")) }

    /** 领取每日免费额度 */
    suspend fun getRewardFree(): OperationResult<RewardFreeRes> =
        request("getRewardFree") { it.post(url("/api/v1/reward/free")) }

    /** 领取终身会员的每日额度 */
    suspend fun getRewardFreeLifetime(): OperationResult<RewardFreeRes> =
        request("getRewardFreeLifetime") { it.post(url("/api/v1/reward/free/lifetime")) }

    /** 检查新版本 */
    suspend fun checkUpdate(): OperationResult<CheckUpdateRes> =
        request("checkUpdate") { it.get(url("/api/v1/app-version/update")) }

    suspend fun getFeedBackUnreadCount(): OperationResult<FeedBackUnreadCountRes> =
        request("getFeedBackUnreadCount") { it.get(url("/api/v1/feedback/unread-count")) }

    suspend fun getHomeConfigV2(): OperationResult<HomeConfigV2Info> =
        request("getHomeConfigV2") { it.get(url("/api/v1/home/config/v2")) }

    /** The first home config (HomeResourceManager.requestConfig), beside its v2. */
    internal suspend fun getHomeConfig(): OperationResult<HomeConfig> =
        request("getHomeConfig") { it.get(url("/api/v1/home/config")) }

    /** The home marketing entries (HomeResourceManager.marketingEntryRequester). */
    suspend fun getHomeMarketingEntry(): OperationResult<HomeMarketingDistributionResponse> =
        request("getHomeMarketingEntry") { it.get(url("/api/v1/home/marketing-entry")) }

    suspend fun getSaveConfig(): OperationResult<SaveConfigInfo> =
        request("getSaveConfig") { it.get(url("/api/v1/save/config")) }

    suspend fun getLoraList(): OperationResult<LoraListRes> =
        request("getLoraList") { it.get(url("/api/v1/lora/list")) }

    /** Creates a LoRA task from the uploaded small images (LoraManager.createLoraTaskWithSmallImages). */
    suspend fun createLora(req: LoraCreateReq): OperationResult<LoraGenerateResp> =
        request("createLora") {
            it.post(url("/api/v1/lora/create")) {
                contentType(ContentType.Application.Json)
                setBody(req)
            }
        }

    /** Submits the original images of a LoRA task for training (LoraManager.submitLoraWithOriginalImages). */
    suspend fun generateLora(req: LoraGenerateReq): OperationResult<LoraGenerateResp> =
        request("generateLora") {
            it.post(url("/api/v1/lora/generate")) {
                contentType(ContentType.Application.Json)
                setBody(req)
            }
        }

    suspend fun getLoraGenerateStatus(taskId: String): OperationResult<LoraQueryRes> =
        request("getLoraGenerateStatus") {
            it.get(url("/api/v1/lora/query")) { parameter("task_id", taskId) }
        }

    suspend fun cancelLoraGenerate(taskId: String): OperationResult<LoraCancelRes> =
        request("cancelLoraGenerate") {
            it.post(url("/api/v1/lora/cancel")) {
                contentType(ContentType.Application.Json)
                setBody(mapOf("task_id" to taskId))
            }
        }

    suspend fun deleteLoraInfo(req: LoraDeleteInfoReq): OperationResult<LoraDeleteInfoRes> =
        request("deleteLoraInfo") {
            it.post(url("/api/v1/lora/delete")) {
                contentType(ContentType.Application.Json)
                setBody(req)
            }
        }

    /** The server answers with no data, so success carries Unit. */
    suspend fun updateLoraInfo(req: LoraUpdateInfoReq): OperationResult<Unit> =
        request("updateLoraInfo", needsData = false) {
            it.post(url("/api/v1/lora/update")) {
                contentType(ContentType.Application.Json)
                setBody(req)
            }
        }

    /** Writes the bytes behind url to outPath; false when the download or the write fails. */
    suspend fun downloadImageFromUrlToPath(url: String, outPath: String): Boolean {
        return try {
            val response = Picchi.httpClientHolder.get().get(url)
            if (!response.status.isSuccess()) {
                PicchiLogger.warn("HttpApi", "downloadImageFromUrlToPath status ${response.status}: $url")
                return false
            }
            val file = File(outPath)
            file.parentFile?.mkdirs()
            file.writeBytes(response.readRawBytes())
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            PicchiLogger.warn("HttpApi", "downloadImageFromUrlToPath error: $e")
            false
        }
    }

    /**
     * Sends one request and reads the common envelope. Both a 2xx status and code 0 are required;
     * a call that needs data also fails while data is null.
     */
    internal suspend inline fun <reified T> request(
        tag: String,
        needsData: Boolean = true,
        send: (HttpClient) -> HttpResponse,
    ): OperationResult<T> {
        return try {
            if (!Picchi.networkDetectionHolder.isAvailable()) {
                PicchiLogger.warn("HttpApi", "$tag network is not available")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network is not available")
            }
            val response = send(Picchi.httpClientHolder.get())
            if (!needsData) {
                val simpleResponse = response.body<SimpleResponse>()
                if (response.status.isSuccess() && simpleResponse.code == 0) {
                    @Suppress("UNCHECKED_CAST")
                    return SuccessResult(Unit as T)
                }
                PicchiLogger.warn("HttpApi", "$tag error:$simpleResponse")
                return ErrorResult(simpleResponse.code, simpleResponse.message)
            }
            val commonResponse = response.body<CommonResponse<T>>()
            if (response.status.isSuccess() && commonResponse.code == 0) {
                commonResponse.data?.let { return SuccessResult(it) }
            }
            PicchiLogger.warn("HttpApi", "$tag error:$commonResponse")
            ErrorResult(commonResponse.code, commonResponse.message)
        } catch (e: HttpRequestTimeoutException) {
            PicchiLogger.warn("HttpApi", "$tag request timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "request timeout")
        } catch (e: ConnectTimeoutException) {
            PicchiLogger.warn("HttpApi", "$tag connect timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "connect timeout")
        } catch (e: SocketTimeoutException) {
            PicchiLogger.warn("HttpApi", "$tag socket timeout error: $e")
            ErrorResult(ErrorCode.NETWORK_ERROR, "socket timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (exception: Exception) {
            if (isNetworkError(exception)) {
                PicchiLogger.warn("HttpApi", "$tag network error: $exception")
                return ErrorResult(ErrorCode.NETWORK_ERROR, "network error")
            }
            PicchiLogger.error("HttpApi", "$tag error: $exception")
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "HttpApi",
                    "desc" to "[$tag] API_UNEXPECTED_ERROR: ${exception::class.simpleName}: ${exception.message}",
                    "errorCode" to ErrorCode.API_UNEXPECTED_ERROR.value.toString(),
                )
            )
            ErrorResult(ErrorCode.API_UNEXPECTED_ERROR, exception.message ?: "")
        }
    }
}
