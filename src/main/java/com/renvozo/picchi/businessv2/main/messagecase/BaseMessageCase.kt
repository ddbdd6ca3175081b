/*
 * Provides the shared base for message use cases. Subclasses supply message creation, request
 * building, server-side creation and polling. The base class adds helpers that are the same for
 * every use case: progress estimation, server status parsing, and downloads of generic files, Live
 * Photo bundles and single pictures. Each download retries failed attempts, reports the outcome to
 * the performance reporter and sends a fire-and-forget custom log. `reportPictureReturn` gathers
 * state from the project, carousel and conversation cases into one "picchi_return_picture"
 * analytics event.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.messagecase

import app.analytics.CategoryLabelMapper
import app.analytics.PerformanceReporter
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.OperationResult as Result
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.basic.resolveConversationDir
import com.renvozo.picchi.businessv2.ext.getBubbleId
import com.renvozo.picchi.businessv2.ext.getCarouselId
import com.renvozo.picchi.businessv2.ext.getCategoryId
import com.renvozo.picchi.businessv2.ext.getGlobalActionId
import com.renvozo.picchi.businessv2.ext.getTraceId
import com.renvozo.picchi.businessv2.ext.toInstructionInfo
import com.renvozo.picchi.businessv2.main.common.CustomLogItem
import com.renvozo.picchi.businessv2.main.common.CustomLogReq
import com.renvozo.picchi.businessv2.main.event.TaskPerformanceEventType
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.db.dao.LivePhotoAssetDao
import com.renvozo.picchi.foundation.http.HttpApi
import android.graphics.BitmapFactory
import app.editmessage.PictureAsset
import com.renvozo.picchi.basic.LowercaseTokenSanitizer
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.ext.getPictureAssetByUrl
import com.renvozo.picchi.businessv2.ext.toResolvedPictureAsset
import com.renvozo.picchi.foundation.db.dao.PictureAssetDao
import com.renvozo.picchi.foundation.http.new_.function.CommonApi
import kotlinx.coroutines.Dispatchers
import app.editmessage.AgentEditMessage
import app.editmessage.AgentMessage
import app.editmessage.AnalyticsMessage
import app.editmessage.AutoEnhanceMessage
import app.editmessage.Conversation
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.FlowInputParam
import app.editmessage.InitialMessage
import app.editmessage.LayerFlowMessage
import app.editmessage.LivePhotoAsset
import app.editmessage.LoraEditMessage
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlin.time.Clock
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 消息用例的基类。
 *
 * 定义各消息类型需要实现的抽象接口，并提供共享的下载与上报方法。
 */
abstract class BaseMessageCase {

    /** 创建满足此用例请求的消息实例。 */
    abstract fun createMessages(
        conversations: List<Conversation>,
        inputParam: FlowInputParam,
        canRetry: Boolean,
    ): List<AgentMessage>

    /** 是否按 trace_id 记录编辑开始时间（用于耗时统计），默认记录。 */
    open fun shouldRecordStartTime(): Boolean = true

    /** 根据消息列表构建请求参数。 */
    abstract fun buildRequest(messages: List<AgentMessage>): FlowInputParam?

    /** 如果此消息类型当前允许创建/执行，则返回 true。 */
    abstract fun isEnabled(): Boolean

    /**
     * 在发起 API 请求前预处理消息。
     */
    abstract suspend fun createMessageOnServer(messages: ArrayList<PendingMessage>): Result<CreateMessageRes>

    /**
     * 加载消息对应的结果。
     *
     * @param message 要加载结果的消息。
     * @return 成功时返回 [Result.Success]，失败时返回 [Result.ErrorResult]。
     */
    abstract suspend fun poll(
        message: AgentMessage,
    ): Result<PollResult>

    /**
     * Stateless helpers that callers can use without an instance; the download helpers and
     * `reportPictureReturn` call `reportDownloadResult` and `logLivePhotoDownloadResult` from
     * here.
     */
    companion object {
        /**
         * 根据消息创建时间与预计耗时计算进度，结果保留两位小数。
         */
        fun calculateProgress(message: AgentMessage): Double {
            // `completedAt` is used as the expected duration in milliseconds, not as a timestamp.
            // A null value or a value of zero or below yields 0.0, and so does a non-positive
            // `createdAt`.
            val completedAt = message.completedAt ?: return 0.0
            if (completedAt <= 0 || message.createdAt <= 0) return 0.0

            val now = Clock.System.now().toEpochMilliseconds()
            // `createdAt` is in seconds and is scaled to milliseconds before subtracting. Example:
            // createdAt = 1000 and now = 1_005_000 ms give elapsedMs = 5000.
            val elapsedMs = now - (message.createdAt * 1000)
            val durationMs = completedAt.toDouble()

            // The ratio is clamped to [0, 1], then rounded to hundredths through an integer
            // percentage. Example: 5000 / 10000 = 0.5 gives 0.5, and 0.4567 becomes 45.67, then
            // 46, then 0.46. A clock earlier than `createdAt` clamps to 0.0.
            return (elapsedMs.toDouble() / durationMs).coerceIn(0.0, 1.0)
                .times(100)
                .roundToInt()
                .toDouble()
                .div(100)
        }

        fun reportDownloadResult(
            message: AgentMessage?,
            result: Result<*>,
            durationMs: Long,
        ) {
            if (message == null) return
            // Success results are always reported. Any other result is reported only when
            // `Picchi.readyFlow` is exactly true, so a null or false ready state drops failure
            // reports.
            if (result !is Result.SuccessResult<*> && Picchi.readyFlow.value != true) return

            PerformanceReporter.reportTaskPerformance(
                type = TaskPerformanceEventType.DOWNLOAD_FINISH,
                message = message,
                error = (result as? Result.ErrorResult<*>)?.let { listOf(it.message) },
                time = durationMs,
                imageNum = 1,
            )
        }

        fun logLivePhotoDownloadResult(
            message: AgentMessage?,
            result: Result<*>,
            durationMs: Long,
        ) {
            // Sends the same performance report as a picture download, then adds the custom
            // success or failure log below.
            reportDownloadResult(message, result, durationMs)

            val ok = result is Result.SuccessResult<*>
            val resultName = if (ok) "image_download_success" else "image_download_fail"
            val duaNameName = if (ok) "image_download_success_duration" else "image_download_fail_duration"
            // Failure text carries both the message and the numeric error code; anything that is
            // not an `ErrorResult` is logged as "success".
            val resultValue = if (result is Result.ErrorResult<*>) {
                "msg=${result.message}, code=${result.errorCode.value}"
            } else {
                "success"
            }
            // Launched on `Picchi.scope` with the IO dispatcher and not awaited, so this function
            // returns before the log is sent. A missing user id is sent as an empty uid.
            Picchi.scope.launch(Dispatchers.IO) {
                CommonApi.customLog(
                    CustomLogReq(
                        uid = Picchi.providerHolder.userId() ?: "",
                        logs = listOf(
                            CustomLogItem(resultName, resultValue),
                            CustomLogItem(duaNameName, durationMs.toString()),
                        ),
                    ),
                )
            }
        }

        // "Init", "Pending" and "Running" all collapse to RUNNING. The match is exact and
        // case-sensitive, so any unknown or differently cased status becomes FAILED.
        fun parseMessageStatus(status: String): MessageStatus {
            return when (status) {
                "Init" -> MessageStatus.RUNNING
                "Pending" -> MessageStatus.RUNNING
                "Skip" -> MessageStatus.SKIP
                "Running" -> MessageStatus.RUNNING
                "Success" -> MessageStatus.SUCCESS
                "Failed" -> MessageStatus.FAILED
                "Cancelled" -> MessageStatus.CANCELLED
                else -> MessageStatus.FAILED
            }
        }
    }

    /**
     * 带重试地执行下载操作，最多尝试三次，每次失败后等待 500ms。
     */
    suspend fun downloadFileWithRetry(
        inputTaskId: String?,
        outputTaskId: String?,
        logger: DownloadRetryLogger,
        download: suspend () -> Result<*>,
    ): Result<*> {
        // The first attempt runs unconditionally, outside the loop.
        var result = download()

        var retryCount = 1
        // `retryCount` counts attempts already made, which allows at most three attempts and two
        // 500 ms waits. A non-error result stops the loop immediately.
        while (result is Result.ErrorResult<*> && retryCount < 3) {
            // The logger receives the number of the attempt that just failed. It is called only
            // before a retry, so the third and final failure is returned without being logged.
            logger(retryCount, result)
            delay(500L)
            retryCount += 1
            result = download()
        }

        return result
    }

    suspend fun downloadLivePhotoAssetWithRetry(
        buildParams: LivePhotoDownloadSource,
        inputTaskId: String?,
        outputTaskId: String?,
        message: CreatorDNAEditMessage,
        projectId: String
    ): Result<LivePhotoAsset> {
        val conversationDir = Picchi.konnectIo.resolveConversationDir(projectId, message.conversationId, true)
        // The session is given a downloader that turns the boolean from
        // `HttpApi.downloadImageFromUrlToPath` into a success or a NETWORK_ERROR result. The
        // lambda's third argument is ignored.
        val session = LivePhotoDownloadSession(
            buildParams.assetId,
            conversationDir,
        ) { url, targetPath, _ ->
            if (HttpApi.downloadImageFromUrlToPath(url, targetPath)) {
                Result.SuccessResult2(true)
            } else {
                Result.ErrorResult(ErrorCode.NETWORK_ERROR, "Live Photo 资源下载失败: $url")
            }
        }

        return try {
            val startDownloadTime = Clock.System.now().toEpochMilliseconds()
            // An exception from `downloadAll` is logged as a failed download with its elapsed time
            // and then rethrown, so the outer catch still cleans up the session. Cancellation is
            // rethrown first, without a failure log.
            val result = try {
                session.downloadAll(buildParams)
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (t: Exception) {
                logLivePhotoDownloadResult(
                    message,
                    Result.ErrorResult<Any>("Live Photo 资源下载失败: ${t.message}"),
                    Clock.System.now().toEpochMilliseconds() - startDownloadTime,
                )
                throw t
            }

            val endDownloadTime = Clock.System.now().toEpochMilliseconds()
            logLivePhotoDownloadResult(message, result, endDownloadTime - startDownloadTime)

            // This `return` exits the whole function from inside the outer `try`. Exceptions
            // thrown while building or persisting the asset therefore still reach the outer
            // catches.
            return when (result) {
                is Result.ErrorResult<*> -> {
                    // Partially downloaded files are removed before the error code and message are
                    // copied into a result typed for `LivePhotoAsset`.
                    session.cleanup()
                    Result.ErrorResult(result.errorCode, result.message)
                }

                else -> {
                    @Suppress("UNCHECKED_CAST")
                    val buildSource = (result as Result.SuccessResult<DownloadedLivePhotoFiles>).data
                    val livePhotoAsset =
                        MessageBuilder.buildRequest(buildSource, buildParams)
                    // The asset is persisted before it is returned. If the insert reports failure,
                    // the downloaded files are cleaned up, so no files remain without a database
                    // row.
                    val writeDB = LivePhotoAssetDao.insertOrReplaceLivePhotoAsset(livePhotoAsset.toDbEntity())
                    if (writeDB) {
                        Result.Success(livePhotoAsset)
                    } else {
                        session.cleanup()
                        Result.ErrorResult("Live Photo 资产持久化失败")
                    }
                }
            }
        } catch (cancel: CancellationException) {
            // Files are cleaned up on cancellation too, and the exception is rethrown so coroutine
            // cancellation keeps propagating.
            session.cleanup()
            throw cancel
        } catch (t: Exception) {
            // Every other exception becomes an `ErrorResult` instead of escaping to the caller.
            session.cleanup()
            Result.ErrorResult("Live Photo 资源处理失败: ${t.message}")
        }
    }

    /**
     * 下载图片资产，最多尝试三次，并上报下载结果。
     */
    suspend fun downloadPictureAssetWithRetry(
        url: String,
        projectId: String,
        conversationId: String,
        tag: String,
        message: AgentMessage,
    ): Result<PictureAsset> {
        // The timer starts before the first attempt, so the reported duration covers every attempt
        // and the 500 ms waits. Example: three failed attempts of 1 s each report about 4000 ms.
        val startDownloadTime = Clock.System.now().toEpochMilliseconds()

        // Each attempt creates or reuses the asset row for the same URL and downloads to the same
        // path, so a retry overwrites the previous file.
        var result = downloadPictureAsset(url, projectId, conversationId)

        var retryCount = 1
        while (result is Result.ErrorResult<*> && retryCount < 3) {
            PicchiLogger.info(
                tag,
                "[downloadPictureAssetWithRetry] Attempt $retryCount failed, retrying in 0.5s: ${result.message}",
            )
            delay(500L)
            retryCount += 1
            result = downloadPictureAsset(url, projectId, conversationId)
        }

        val endDownloadTime = Clock.System.now().toEpochMilliseconds()
        val durationMs = endDownloadTime - startDownloadTime
        // Only the final result after all retries is reported, not each attempt.
        reportDownloadResult(message, result, durationMs)

        // Builds the same success or failure keys and value format as
        // `logLivePhotoDownloadResult`, so both download kinds share one log schema.
        val ok = result is Result.SuccessResult<*>
        val resultName = if (ok) "image_download_success" else "image_download_fail"
        val duaNameName = if (ok) "image_download_success_duration" else "image_download_fail_duration"
        val resultValue = if (result is Result.ErrorResult<*>) {
            "msg=${result.message}, code=${result.errorCode.value}"
        } else {
            "success"
        }
        // Fire-and-forget on `Picchi.scope` with the IO dispatcher; the result below is returned
        // without waiting for the log call.
        Picchi.scope.launch(Dispatchers.IO) {
            CommonApi.customLog(
                CustomLogReq(
                    uid = Picchi.providerHolder.userId() ?: "",
                    logs = listOf(
                        CustomLogItem(resultName, resultValue),
                        CustomLogItem(duaNameName, durationMs.toString()),
                    ),
                ),
            )
        }

        return result
    }

    /**
     * 把结果图下载到会话目录并登记为图片资产：按 URL 取得（或新建）资产行，写入文件后补全相对路径、
     * 大小、宽高与格式。结果用 Success / Error，调用方按这两个名字判断和转换。
     */
    private suspend fun downloadPictureAsset(
        url: String,
        projectId: String,
        conversationId: String,
    ): Result<PictureAsset> {
        // When no asset entity comes back for the URL, the function fails before any network
        // access.
        val entity = getPictureAssetByUrl(url) ?: return Result.Error("图片地址为空")
        // The file extension is derived from the URL by `LowercaseTokenSanitizer`, with "jpg"
        // passed as the default.
        val format = LowercaseTokenSanitizer.sanitize(url, "jpg")
        // The file is named after the asset id, so downloading the same asset again overwrites the
        // same file in the conversation directory.
        val fileName = "${entity.id}.$format"
        val filePath = "${Picchi.konnectIo.resolveConversationDir(projectId, conversationId, true)}/$fileName"
        if (!HttpApi.downloadImageFromUrlToPath(url, filePath)) {
            return Result.Error(ErrorCode.NETWORK_ERROR, "图片下载失败: $url")
        }
        // With `inJustDecodeBounds`, only the image dimensions are read and no pixels are
        // allocated. If the file cannot be decoded, `outWidth` and `outHeight` are -1, and those
        // values are stored.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(filePath, bounds)
        // `relativePath` holds only the file name, which is relative to the conversation directory
        // resolved above.
        val stored = entity.copy(
            relativePath = fileName,
            fileSize = Picchi.konnectIo.getSize(filePath),
            width = bounds.outWidth.toLong(),
            height = bounds.outHeight.toLong(),
            format = format,
        )
        // The row is updated before the asset is returned, and the result is resolved against the
        // same project and conversation.
        PictureAssetDao.updatePictureAsset(stored)
        return Result.Success(stored.toResolvedPictureAsset(projectId, conversationId))
    }

    /**
     * 上报图片返回事件 picchi_return_picture。
     * 子类可覆写此方法。
     */
    open fun reportPictureReturn(
        message: AgentMessage,
        failCode: Int,
    ) {
        // Only SUCCESS or FAILED messages that are not `AnalyticsMessage` are reported; every
        // other status returns without logging.
        if (message is AnalyticsMessage || (message.status != MessageStatus.SUCCESS && message.status != MessageStatus.FAILED)) return

        val traceId = message.getTraceId()
        val projectCase = Picchi.mainCase.getProjectCase(message.projectId)

        // `use_time` is the time elapsed since the start time stored under this trace id in the
        // project case. It stays null when the trace id is empty, the project is unknown, or no
        // start time was stored.
        val useTime = if (traceId != null && projectCase != null) {
            val traceIdKey = traceId.takeIf { it.isNotEmpty() }
            val startTime = traceIdKey?.let { projectCase.conversationStartTimes[it] }
            startTime?.let { Clock.System.now().toEpochMilliseconds() - it }
        } else {
            null
        }

        // A non-zero `failCode` takes precedence over the message's own error code. A successful
        // message with `failCode` 0 sends no "error" field.
        val errorList = when {
            failCode != 0 -> listOf(failCode.toString())
            message.status == MessageStatus.FAILED -> message.errorCode?.value?.let { listOf(it.toString()) }
            else -> null
        }

        val carouselCase = Picchi.mainCase.projectManager.findProjectCase(message.projectId)
        // Collects every message in the project, across all conversations, that has the same type
        // and global action id as this one. Conversations without a case are skipped.
        val currentMessage: List<AgentMessage> = when {
            carouselCase != null -> {
                val carouselId = message.getGlobalActionId()
                if (carouselId == null) {
                    emptyList()
                } else {
                    val list = mutableListOf<AgentMessage>()

                    val messageType = message.type
                    val conversations = carouselCase.conversations.value
                    conversations.forEach conversationLoop@{ conversation ->
                        val conversationCase = carouselCase.findConversationCase(conversation.id) ?: return@conversationLoop
                        val msgs = conversationCase.messageOperations.getMessages()
                        msgs.forEach { currentMsg ->
                            if (currentMsg.type == messageType && currentMsg.getGlobalActionId() == carouselId) {
                                list.add(currentMsg)
                            }
                        }
                    }
                    list
                }
            }
            else -> emptyList()
        }

        // The flag is 1 only when at most one matching message exists but the project has more
        // than one conversation. Example: 3 conversations and a single match give 1; two matches
        // give 0.
        val isSinglePreview = when {
            currentMessage.size > 1 -> 0
            ((carouselCase?.conversations?.value?.size ?: 0) > 1) -> 1
            else -> 0
        }

        val inputAsset = message.input
        // True when this message's input asset is the same one used by the latest message of its
        // conversation.
        val isFirstUpload = inputAsset.asset.id == carouselCase?.findConversationCase(message.conversationId)?.latestMessage?.input?.asset?.id

        val instructionInfo = message.toInstructionInfo()
        val resultStr = when (message.status) {
            MessageStatus.SUCCESS -> "成功"
            MessageStatus.FAILED -> "失败"
            MessageStatus.CANCELLED -> "取消"
            else -> "其他"
        }

        val analytics = Picchi.analyticsHolder
        val pdParams = mutableMapOf<String, Any>()
        val asset = message.input.asset
        pdParams["image_type"] = if (asset is LivePhotoAsset) "live" else "photo"
        pdParams["project_id"] = message.projectId
        pdParams["type"] = AnalyticsReporter.getProjectType(message.projectId).value
        pdParams["task_id"] = message.id
        // A random lowercase UUID stands in for a missing trace id, so the field is always
        // present.
        pdParams["trace_id"] = traceId ?: UUID.randomUUID().toString().lowercase()
        // Reports the number of matching carousel messages, never less than "1".
        pdParams["image_num"] = currentMessage.size.takeIf { it > 0 }?.toString() ?: "1"
        pdParams["is_single_preview"] = if (isSinglePreview == 1) "1" else "0"
        pdParams["success_image_num"] = if (message.status == MessageStatus.SUCCESS) "1" else "0"
        pdParams["is_first_upload"] = if (isFirstUpload) "1" else "0"
        pdParams["result"] = resultStr
        pdParams["is_use_auto"] = when {
            carouselCase?.containsSpecialMessage(message.conversationId) == true -> "1"
            else -> "0"
        }

        if (message is AutoEnhanceMessage) {
            PerformanceReporter.addToolInfo(pdParams, message)
        }

        instructionInfo.instructionType?.let { pdParams["ins_type"] = it.value }
        instructionInfo.bubbleId?.let { pdParams["position_id"] = it }
        instructionInfo.makeupId?.let { pdParams["makeup_id"] = it }
        instructionInfo.presetId?.let { pdParams["material_id"] = it }

        message.getCategoryId()?.takeIf { it.isNotBlank() }?.let { pdParams["category"] = it }
        message.getCarouselId()?.takeIf { it.isNotBlank() }?.let { pdParams["carousel_id"] = it }

        useTime?.let {
            pdParams["use_time"] = (it).toString()
        }

        // Duplicate codes are removed and the rest are comma-joined.
        errorList?.let { pdParams["error"] = it.distinct().joinToString(",") }

        AnalyticsReporter.getCachedValue(analytics, message.projectId, "page_name")?.let {
            pdParams["page_name"] = it
        }
        AnalyticsReporter.getCachedValue(analytics, message.projectId, "is_card")?.let {
            pdParams["is_card"] = it
        }
        pdParams["is_bubble"] = when (message.getBubbleId()) {
            null -> "0"
            else -> "1"
        }

        val currentConversationMessageList =
            Picchi.mainCase.projectManager.findProjectCase(message.projectId)
                ?.findConversationCase(message.conversationId)
                ?.messageOperations?.getMessages().orEmpty()

        // Initial and analytics messages are excluded, so only edit messages contribute ids and
        // instruction groups.
        val listEditMessages = currentConversationMessageList.filter { it !is InitialMessage && it !is AnalyticsMessage }
        val listEditMessagesIds = listEditMessages.takeIf { it.isNotEmpty() }?.joinToString(",") { it.id }
        val listEditMessagesInsGroup = listEditMessages.takeIf { it.isNotEmpty() }
            ?.joinToString(",") { CategoryLabelMapper().invoke(it) }
        // These fields are set only when edit messages exist. The `!!` holds because both strings
        // are built from the same non-empty list.
        listEditMessagesIds?.let {
            pdParams["message_id"] = listEditMessagesIds
            pdParams["ins_group"] = listEditMessagesInsGroup!!
            pdParams["picture_id"] = message.conversationId
        }

        when {
            // The first matching branch wins, so `AgentEditMessage` is checked before the LoRA and
            // CreatorDNA types.
            message is AgentEditMessage -> {
                if (message.input.isUseLora) {
                    // With LoRA enabled but no selected task, "lora_id" is sent as "0" and
                    // "is_open" as "0".
                    val learnLora = Picchi.mainCase.loraManager.findSelectedTask()
                    pdParams["is_lora"] = "1"
                    pdParams["lora_id"] = (learnLora?.fileId ?: 0L).toString()
                    pdParams["is_open"] = (if (learnLora?.useWholeColor == true) 1 else 0).toString()
                } else {
                    PerformanceReporter.addLearnLoraIds(pdParams, message)
                }
            }
            message is LoraEditMessage -> {
                // LoRA 消息：使用输入中的元数据填充 lora 字段
                pdParams["is_lora"] = "1"
                pdParams["lora_id"] = message.input.loraId.toString()
                pdParams["is_open"] = (if (message.input.useColor) 1 else 0).toString()
            }
            message is CreatorDNAEditMessage -> {
                pdParams["learn_lora_id"] = message.input.resourceId
            }
        }

        // This flag is stored as an Int, while most other flags in this map are strings.
        pdParams["is_layerflow"] = if (message is LayerFlowMessage) 1 else 0
        carouselCase?.currentTaskId?.let { pdParams["link"] = it }

        // Face counts are added last, after all message-specific fields, and the event is then
        // sent synchronously with the full map.
        PerformanceReporter.addFaceNumbers(pdParams, message)

        Picchi.analyticsHolder.logEvent("picchi_return_picture", pdParams)
    }
}
