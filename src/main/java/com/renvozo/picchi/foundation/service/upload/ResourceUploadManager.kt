/*
 * Uploads local files through a Puff client and turns each outcome into an UploadParams entry
 * keyed by the caller's file key. uploadFile builds a call with createCall, which may swap the
 * file type for a temporary-resource type and sets the API environment once. It then awaits the
 * call through uploadAsyncWithCall. When temporary storage is on, a successful entry goes through
 * applyBatchTransfer, which swaps its temporary URL for a permanent one. uploadFiles runs
 * uploadFile for each file in turn. puffClient must be assigned before any upload, and the region
 * and temp-storage flags are computed lazily once and then kept for the life of the process.
 */
package com.renvozo.picchi.foundation.service.upload

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.initial.initializers.UploadProgressForwarder
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.puff.Puff.PuffResponse
import com.renvozo.puff.PuffCall
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffConfig.Constant.ApiEnv
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.PuffResourceFile
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield
import app.upload.EventReporter
import strategy.PuffClient
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume

/**
 * 文件上传管理器
 *
 * 负责创建上传任务、执行单文件/批量上传，并在启用临时存储时将临时 URL 转存为永久 URL。
 *
 * @see PuffClient 上传客户端
 * @see UploadParams 上传结果条目
 * @see PuffResponse.isSuccessful 上传响应判断
 */
object ResourceUploadManager {

    private const val TAG = "ResourceUploadManager"

    /**
     * Read from the cached region on first use only, so a later change of region is not picked up;
     * both tempResourceEnabled and configureEnv depend on it.
     */
    private val ipIsCn by lazy { isLocationChinese() }

    private val userIsCn by lazy { isUserIsChinese() }

    /**
     * Depends on the remote "fileUseTemp" config and on ipIsCn; whatever the config holds at first
     * read stays in force afterwards.
     */
    private val tempResourceEnabled by lazy { isTempResourceEnable() }


    /** 所有进行中的上传任务，key: 文件 key, value: PuffCall */
    private val activeCalls = ConcurrentHashMap<String, PuffCall>()

    /** 是否已设置存储桶环境，避免重复设置 */
    @Volatile
    private var envConfigured = false

    /**
     * Must be set before createCall runs; otherwise createCall throws IllegalStateException, which
     * uploadFile turns into a failed entry.
     */
    @Volatile
    var puffClient: PuffClient? = null


    // ═══════════════════════════════════════════════════
    // 上传结果处理
    // ═══════════════════════════════════════════════════

    /**
     * 将 [PuffResponse] 转为 [UploadResult]
     *
     * @param response 上传响应
     * @return [UploadResult]
     */
    internal fun buildResult(
        response: PuffResponse?,
        statics: EventReporter?
    ): UploadResult {
        // Success needs both isSuccessful() and a non-blank accessUrl; for example, a successful
        // response whose JSON has no accessUrl becomes Failure("not url") with the error code, if
        // there is one.
        return if (response?.isSuccessful() == true) {
            val resJson = response.response
            val accessUrl = resJson?.optString("accessUrl") ?: ""
            if (resJson == null || accessUrl.isBlank()) {
                SafeLogger.instance.error(TAG, "上传结果成功，但未返回 URL: $resJson")
                UploadResult.Failure("not url", response.error?.code, statics)
            } else {
                SafeLogger.instance.debug(TAG, "上传成功: $resJson")
                UploadResult.Success(
                    response = resJson,
                    url = accessUrl,
                    statics = statics
                )
            }
        } else {
            // A null response also lands here, giving the fallback message and a null code.
            val extraMsg = response?.error?.toString() ?: "未知错误"
            SafeLogger.instance.error(TAG, "上传失败: $extraMsg")
            UploadResult.Failure(extraMsg, response?.error?.code, statics)
        }
    }

    /**
     * 创建上传任务。
     *
     * @param uploadFile 待上传文件信息
     * @return [PuffCall] 可执行的上传请求
     */
    private fun createCall(uploadFile: UploadFile): PuffCall {
        // 判断是否走临时桶：根据设置和用户 IP 区域决定
        var resolvedFileType = uploadFile.fileType
        val filePath = uploadFile.filePath
        // A "picchi_video" file is switched to the temporary video type only when temp storage is
        // on; with temp storage off, every file keeps the caller's type.
        if (resolvedFileType.name == "picchi_video"){
            if (tempResourceEnabled) {
                resolvedFileType = PuffFileType("picchi_temp_resource_video", filePath.substringAfterLast(""))
            }
        }else{
            if (tempResourceEnabled) {
                val suffix = filePath.substringAfterLast("")
                // With temp storage on, a generic VIDEO file also maps to the temporary video
                // type, while every other type picks its bucket name from the IP region.
                resolvedFileType = if (resolvedFileType.name == PuffFileType.VIDEO.name) {
                    PuffFileType("picchi_temp_resource_video", suffix)
                } else {
                    val type = if (ipIsCn) {
                        "picchi_temp_resource"
                    } else {
                        "picchi_temp_resource_starii"
                    }
                    PuffFileType(type, suffix)
                }
            }
        }


        // The environment has to be set before the bean is created so the call targets the
        // matching bucket; configureEnv does nothing after its first run.
        configureEnv()
        val client = puffClient ?: throw IllegalStateException("ResourceUploadManager 未初始化，请先调用 init()")

        val puffFile = PuffResourceFile(filePath)
        // The bean carries the current user id and access token, and a missing token is sent as an
        // empty string.
        val puffBean = client.createBean(
            "picchi",
            puffFile,
            resolvedFileType,
            AccountManager.getUserId(),
            AccountManager.getAccessToken().orEmpty(),
        )

        SafeLogger.instance.debug(TAG, "上传任务已创建: $filePath, 模块: picchi")
        // A null bean throws here; uploadFile catches the exception and reports a failed entry for
        // this key.
        val bean = puffBean!!
        configureEnv()
        return PuffCall(puffClient ?: throw IllegalStateException("ResourceUploadManager 未初始化，请先调用 init()"), bean)
    }

    /**
     * IP 归属地是否为国内
     */
    private fun isLocationChinese(): Boolean {
        // The region the server answered for this IP (cached from the network).
        val location = RegionHelper.getCachedRegion()
        // Only these two spellings count as domestic; any other value, including null, is treated
        // as non-domestic.
        return location == "CN" || location == "cn"
    }

    private fun isUserIsChinese(): Boolean {
        val isChineseTerritory = RegionHelper.isChina()
        return isChineseTerritory
    }

    /** Sets the bucket environment (once) before the first upload. */
    fun ensureInit() = configureEnv()

    /** Whether uploads go to the domestic buckets (a Chinese IP). */
    fun isDomestic(): Boolean = ipIsCn

    /**
     * 只允许 IP 为国内的，才走临时存储
     */
    private fun isTempResourceEnable(): Boolean {
        // Stays off when the config is missing or not a JSON object, or when preScene does not
        // read as boolean true.
        val appConfig = ConfigConvertHelper.configs["fileUseTemp"] as? JsonObject
        // 开关
        val isEnable = (appConfig?.get("preScene") as? JsonPrimitive)?.booleanOrNull == true
        // IP 归属地
        val isCnip = ipIsCn
        return isEnable && isCnip
    }


    /**
     * 初始化 PuffConfig 存储桶环境：国内 IP 走 Normal，其余走 STARII。
     * 仅首次调用时生效，后续调用被忽略。
     */
    private fun configureEnv() {
        // Only the first call writes PuffConfig.defaultApiEnv, so the environment follows the
        // value ipIsCn had at that time.
        if (!envConfigured) {
            envConfigured = true
            PuffConfig.defaultApiEnv =
                if (ipIsCn) {
                    ApiEnv.Normal
                } else {
                    ApiEnv.STARII
                }
            // userIsCn is read only for this log line; the environment choice uses ipIsCn alone.
            SafeLogger.instance.debug(TAG, "设置存储桶环境：userIsCN=$userIsCn, ipIsCN=${ipIsCn}")
        }
    }

    /**
     * 将 UploadResult 转换为 [UploadParams]：成功时带 URL，失败时带错误信息
     */
    private fun UploadResult.toItemResult(itemKey: String): UploadParams = when (this) {
        is UploadResult.Success -> UploadParams(itemKey, url, null, true)
        is UploadResult.Failure -> UploadParams(itemKey, null, errorMessage, false)
    }

    /**
     * 异步执行上传任务，挂起直到上传结束
     */
    private suspend fun uploadAsyncWithCall(
        call: PuffCall,
        callback: UploadProgressCallback,
        onCallStarted: ((PuffCall) -> Unit)?,
    ): UploadResult = coroutineScope {
        // The listener is built before the call is enqueued, so a result delivered straight away
        // is not lost. `isActive` drops a finish that arrives after cancellation or a second time,
        // because resuming twice would throw.
        suspendCancellableCoroutine { continuation ->
            val listener = ResourceUploadListener(
                { result ->
                    if (continuation.isActive) {
                        continuation.resume(result)
                    }
                },
                { progress, bytes -> callback.invoke(progress, bytes) },
                null,
            )
            call.enqueue(listener)
            onCallStarted?.invoke(call)
            // Cancelling the coroutine also cancels the Puff call, so the upload does not keep
            // running unobserved.
            continuation.invokeOnCancellation { call.cancel() }
        }
    }

    // ═══════════════════════════════════════════════════
    // 批量文件上传
    // ═══════════════════════════════════════════════════

    /**
     * 批量上传文件
     *
     * @param uploadFiles      上传文件列表，每个元素含 fileType + filePath + key
     * @param itemHandler      单文件上传进度回调 (key, progress, bytes)
     * @param progressListener 上传进度回调（可选）
     * @return 各文件的 [UploadParams] 结果列表
     */
    suspend fun uploadFiles(
        uploadFiles: List<UploadFile>,
        itemHandler: ((key: String, progress: Double, uploadedBytes: Long) -> Unit)?,
        progressListener: UploadProgressForwarder?,
    ): List<UploadParams> = coroutineScope {
        // 按文件索引存放上传结果
        val individualResults = arrayOfNulls<UploadParams>(uploadFiles.size)
        // Files upload one at a time in list order; yield lets a cancelled scope stop before the
        // next file starts.
        uploadFiles.forEachIndexed { index, file ->
            yield()
            // 单文件上传并收集
            val uploadResult = uploadFile(file, itemHandler)

            individualResults[index] = uploadResult
        }
        // uploadFile returns an entry or throws, so every slot is filled and the list keeps the
        // input's size and order.
        individualResults.filterNotNull()
    }

    /**
     * 批量转存：将成功条目的临时 URL 替换为永久 URL，转存失败的条目降级为失败
     */
    suspend fun applyBatchTransfer(results: List<UploadParams>): List<UploadParams> {
        // Step 1: 执行URL转存（临时→永久）
        val itemsToTransfer = results.filter { it.flag && !it.label.isNullOrEmpty() }
        // A temporary URL shared by several entries is sent once, and all of those entries get the
        // same permanent URL from the mapping.
        val urlsToTransfer = itemsToTransfer.mapNotNull { it.label }.distinct()

        // When no entry is both successful and has a URL, the results come back unchanged and no
        // request is made.
        if (urlsToTransfer.isEmpty()) return results

        SafeLogger.instance.debug(TAG, "开始 URL 转存，共 ${urlsToTransfer.size} 个 URL")

        val transferItems = try {
            Picchi.mainCase.transferUrls(urlsToTransfer)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels; any other error becomes
            // null, which fails the whole batch below.
            throw e
        } catch (e: Exception) {
            SafeLogger.instance.error(TAG, "URL 转存请求异常", e)
            null
        }

        val urlMapping: Map<String, String> = transferItems?.mapNotNull { item ->
            val resource = item.tempUrl
            val permanentUrl = item.permanentUrl
            // Pairs with an empty side are dropped; if two items carry the same temporary URL,
            // associate keeps the last one.
            if (!resource.isNullOrEmpty() && !permanentUrl.isNullOrEmpty()) resource to permanentUrl else null
        }?.associate { it } ?: emptyMap()

        // A failed request turns every successful entry into a failure; for example, [A ok, B
        // failed] becomes [A failed with "URL 转存失败", B unchanged].
        if (transferItems == null) {
            SafeLogger.instance.error(TAG, "URL 转存失败，所有成功条目降级为失败")
            return results.map { result ->
                if (result.flag) {
                    UploadParams(result.key, null, "URL 转存失败", false)
                } else {
                    result
                }
            }
        }

        SafeLogger.instance.debug(TAG, "URL 转存完成，映射数量: ${urlMapping.size}")

        // 将转存后的永久 URL 映射到原始 key
        return results.map { result ->
            if (!result.flag) return@map result
            // A successful entry without a URL is passed through as it is.
            val tempUrl = result.label ?: return@map result
            val permanentUrl = urlMapping[tempUrl]
            // A response that leaves out this URL fails only this entry; for example, if three
            // URLs are sent and two are mapped, only the third entry becomes a failure.
            if (!permanentUrl.isNullOrEmpty()) {
                UploadParams(result.key, permanentUrl, null, true)
            } else {
                SafeLogger.instance.error(TAG, "URL 转存失败：未获取到永久 URL，key=${result.key}")
                UploadParams(result.key, null, "URL 转存失败：未获取到永久 URL", false)
            }
        }
    }

    suspend fun uploadFile(
        uploadFile: UploadFile,
        progressListener: ((key: String, progress: Double, uploadedBytes: Long) -> Unit)?
    ): UploadParams {
        try {
            SafeLogger.instance.debug(TAG, "开始上传单个文件: ${uploadFile.key} - ${uploadFile.filePath}")
            // createCall can throw when the client is unset or the bean is null; the outer catch
            // turns that into a failed entry.
            val uploadCall = createCall(uploadFile)
            // The call is registered under the file key only while the upload runs; the finally
            // block below removes it.
            activeCalls[uploadFile.key] = uploadCall

            try {
                val callback = UploadProgressCallback(progressListener, uploadFile)

                val result = uploadAsyncWithCall(uploadCall, callback, null)
                val uploadResult = result.toItemResult(uploadFile.key)
                // On this path each successful upload makes its own transfer request.
                // applyBatchTransfer returns one entry per input, so first() is this file's entry.
                if (tempResourceEnabled && uploadResult.flag){
                    return applyBatchTransfer(listOf(uploadResult)).first()
                }

                return uploadResult
            } finally {
                // The two-argument remove deletes the entry only if the key still maps to this
                // call, so a newer upload that reused the key keeps its registration.
                activeCalls.remove(uploadFile.key, uploadCall)
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller is not turned into a failed entry.
            throw e
        } catch (e: Exception) {
            SafeLogger.instance.error(TAG, "上传文件异常: ${uploadFile.key}, ${uploadFile.filePath}", e)
            // Any other exception becomes a failed entry, with a generic message when the
            // exception carries none.
            return UploadParams(uploadFile.key, null, e.message ?: "上传异常", false)
        }
    }
}
