/*
 * Turns an auto-enhance flow config into one message per conversation, sends a batch of them to
 * the server in one create request, polls each message's task, and rebuilds the flow config from
 * stored messages. createMessageOnServer checks the batch, fills in face data for SCENE mode,
 * reports a create event and, on success, stores a start time per message id in startTimes.
 * reportPictureReturn later removes that time to report polling duration, so the create call must
 * come first for that timing to be measured here. Otherwise the duration falls back to the
 * server's durationInfo. poll merges the server status into the message and downloads the result
 * image.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.messagecase

import com.renvozo.picchi.Picchi
import app.analytics.PerformanceReporter
import app.editmessage.AgentMessage
import app.editmessage.AutoEnhanceEditInputParam
import app.editmessage.AutoEnhanceMessage
import app.editmessage.AutoEnhanceMessageInput
import app.editmessage.AutoEnhanceMessageOutput
import app.editmessage.AutoEnhanceSceneParam
import app.editmessage.Conversation
import app.editmessage.FlowInputParam
import app.serializers.JsonHolder
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.ext.getTraceId
import com.renvozo.picchi.businessv2.ext.getUiTitle
import com.renvozo.picchi.businessv2.ext.generateMessageId
import com.renvozo.picchi.businessv2.main.event.TaskPerformanceEventType
import com.renvozo.picchi.businessv2.main.message.AutoEnhanceEditParams
import com.renvozo.picchi.businessv2.main.message.CreateAutoEnhanceMessageInput
import com.renvozo.picchi.businessv2.main.message.CreateAutoEnhanceMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.businessv2.model.AutoEnhanceMode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import kotlin.time.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

/**
 * AUTO_ENHANCE 消息用例：创建、轮询、能力检查与结果组装。
 */
object AutoEnhanceMessageCase: BaseMessageCase() {

    private const val TAG = "AutoEnhanceMessageCase"

    /**
     * Returns false on every call, with no condition checked.
     */
    override fun isEnabled(): Boolean {
        return false
    }

    override fun createMessages(
        conversations: List<Conversation>,
        flowConfig: FlowInputParam,
        useSnapshot: Boolean,
    ): List<AgentMessage> {
        // Any config that is not an AutoEnhanceEditInputParam only logs a warning and yields an
        // empty list, so no messages are created.
        val autoEnhanceConfig = flowConfig as? AutoEnhanceEditInputParam ?: run {
            PicchiLogger.warn(TAG, "Expected AutoEnhanceEditInputParam")
            return emptyList()
        }
        // 按快照或当前资产把每个会话组装成一条 AutoEnhanceMessage。
        val sceneByConversation = autoEnhanceConfig.scenes.associate { scene ->
            scene.conversationId to scene.scene
        }
        // A conversation with no entry in scenes gets a null scene. If scenes names the same
        // conversation twice, associate keeps the later entry.
        return conversations.map { conversation ->
            val asset = if (useSnapshot) conversation.currentInputAsset else conversation.currentAsset
            // Input and output start with the same asset, so the output shows the source image
            // until poll fills in a downloaded result.
            AutoEnhanceMessage(
                id = generateMessageId(),
                projectId = autoEnhanceConfig.projectId,
                conversationId = conversation.id,
                input = AutoEnhanceMessageInput(
                    asset = asset,
                    mode = autoEnhanceConfig.mode,
                    scene = sceneByConversation[conversation.id],
                    faces = autoEnhanceConfig.faces,
                ),
                output = AutoEnhanceMessageOutput(
                    asset = asset,
                ),
                estimated = null,
                extraParams = autoEnhanceConfig.extraParams,
            )
        }
    }

    override suspend fun createMessageOnServer(
        pendingCommonMessages: ArrayList<PendingMessage>,
    ): OperationResult<CreateMessageRes> {
        // 将待创建消息转换为 create 请求，SCENE 模式需要额外构造精细编辑参数。
        val pendingMessages = pendingCommonMessages.mapNotNull { (it.message as? AutoEnhanceMessage) }
        // mapNotNull drops any pending item that is not an AutoEnhanceMessage, so a size mismatch
        // shows a mixed batch. For example, 3 pending items with 2 auto-enhance messages gives 2
        // against 3 and an error.
        if (pendingMessages.isEmpty() || pendingMessages.size != pendingCommonMessages.size) {
            return OperationResult.ErrorResult(
                message = "Invalid auto enhance messages"
            )
        }

        // The trace id, project id and title for the whole request come only from the first
        // message. A null or blank trace id or title aborts before any network call.
        val firstMessage = pendingMessages.first()
        val traceId = firstMessage.getTraceId()
            ?.takeIf { it.isNotBlank() }
            ?: return OperationResult.ErrorResult(message = "Missing auto enhance trace id")
        val title = firstMessage.getUiTitle()
            ?.takeIf { it.isNotBlank() }
            ?: return OperationResult.ErrorResult(message = "Missing auto enhance title")

        val request = CreateAutoEnhanceMessageReq(
            traceId = traceId,
            projectId = firstMessage.projectId,
            title = title,
            extras = JsonObject(emptyMap()),
            inputs = pendingCommonMessages.map { pending ->
                val message = pending.message as AutoEnhanceMessage
                // The cast just above cannot fail because the size check already proved every
                // pending message is an AutoEnhanceMessage. SCENE mode sends the message's faces,
                // or runs face detection on the IO dispatcher against the local asset path when
                // faces is null. PORTRAIT_AGENT sends no edit params.
                val sceneEditParams = when (message.input.mode) {
                    AutoEnhanceMode.SCENE -> AutoEnhanceEditParams(
                        scene = message.input.scene,
                        faces = message.input.faces
                            ?: withContext(Dispatchers.IO) {
                                Picchi.faceKitCore.detectFaces(message.input.asset.path)
                            }
                    )

                    AutoEnhanceMode.PORTRAIT_AGENT -> null
                }.let { editParams ->
                    if (editParams == null) {
                        null
                    } else {
                        // SCENE params are turned into a JSON element with the shared
                        // JsonHolder.json instance, so the request carries them as raw JSON.
                        JsonHolder.json.encodeToJsonElement(AutoEnhanceEditParams.serializer(), editParams)
                    }
                }

                CreateAutoEnhanceMessageInput(
                    messageId = message.id,
                    conversationId = message.conversationId,
                    url = message.input.asset.url,
                    assetId = message.input.asset.id,
                    messageIds = pending.messageIds,
                    currentMessageId = pending.currentMessageId,
                    editParams = sceneEditParams,
                    autoEnhance = message.input.mode.value,
                )
            },
        )
        // The timing covers only the create API call, in epoch milliseconds. Face detection above
        // is not included.
        val startedAt = Clock.System.now().toEpochMilliseconds()
        val createRes = MessageApi.createAutoEnhanceMessage(request)
        // failureCode is a single-item list with the error text when the call fails. On success it
        // holds the business codes of server messages whose status is FAILED, or null if there are
        // none. For example, three returned messages with one FAILED carrying code 1001 gives
        // ["1001"].
        val createError = (createRes as? OperationResult.ErrorResult)?.let { listOf(it.message) }
        val failureCode = when (createRes) {
            is OperationResult.ErrorResult -> createError
            is OperationResult.SuccessResult -> {
                createRes.data.messages.filter { it.status == MessageStatus.FAILED.value }
                    .mapNotNull { it.businessCode?.toString() }
                    .takeIf { it.isNotEmpty() }
            }
        }
        val type = TaskPerformanceEventType.CREATE_GENERATE_TASK
        val project = pendingMessages.first()
        val costTime = Clock.System.now().toEpochMilliseconds() - startedAt
        val batch = pendingMessages.size
        val messageIds = pendingMessages.map { it.id }
        // Tool names are collected only from a successful response. On error the tool_id field
        // becomes an empty string.
        val toolIds = when (createRes) {
            is OperationResult.ErrorResult -> null
            is OperationResult.SuccessResult -> createRes.data.messages
                .flatMap { it.toolNames }
        }
        // Each mode maps to a fixed tool_type code: PORTRAIT_AGENT is "1" and SCENE is "2".
        val toolType = pendingMessages.map {
            when (it.input.mode) {
                AutoEnhanceMode.PORTRAIT_AGENT -> "1"
                AutoEnhanceMode.SCENE -> "2"
            }
        }
        val effectId = pendingMessages.mapNotNull { it.input.scene?.let { s -> s.toString() } }
        // Each ext field is a comma-joined list of distinct, non-blank values. For example, tool
        // types ["2", "2", "1"] become "2,1".
        val toolIdStr = (toolIds ?: emptyList())
            .filter { it.isNotBlank() }
            .distinct()
            .joinToString(",")
        val toolTypeStr = toolType.filter { it.isNotBlank() }.distinct().joinToString(",")
        val effectIdTagStr = effectId.filter { it.isNotBlank() }.distinct().joinToString(",")
        PerformanceReporter.reportTaskPerformance(
            type = type,
            message = project,
            error = failureCode,
            time = costTime,
            imageNum = batch,
            isSuccess = createRes is OperationResult.SuccessResult,
            taskIds = messageIds,
            ext = mapOf(
                "tool_id" to toolIdStr,
                "tool_type" to toolTypeStr,
                "effect_id_tag" to effectIdTagStr
            )
        )
        // Start times are recorded only after a successful create. Every message in the batch
        // shares one timestamp, taken after the create event has been reported.
        if (createRes is OperationResult.SuccessResult) {
            val startedAt = Clock.System.now().toEpochMilliseconds()
            pendingMessages.forEach { message ->
                // 仅在创建成功后记录轮询起始时间，后续统一用于上报轮询耗时。
                startTimes[message.id] = startedAt
            }
        }
        return createRes
    }

    override fun reportPictureReturn(
        message: AgentMessage,
        errorCode: Int,
    ) {
        // The base reporting runs for every message. The three events below are added only for
        // auto-enhance messages that have reached SUCCESS or FAILED.
        super.reportPictureReturn(message, errorCode)
        val autoEnhanceMessage = message as? AutoEnhanceMessage ?: return
        if (message.status != MessageStatus.SUCCESS &&
            message.status != MessageStatus.FAILED
        ) return

        // A non-zero errorCode argument takes priority. Next comes the message's own error code
        // when its status is FAILED. A successful message with errorCode 0 reports null.
        val failureCode = when {
            errorCode != 0 -> listOf(errorCode.toString())
            message.status == MessageStatus.FAILED -> {
                message.errorCode?.let { listOf(it.value.toString()) }
            }

            else -> null
        }
        PerformanceReporter.reportTaskPerformance(
            TaskPerformanceEventType.EFFECT_FINISH,
            autoEnhanceMessage,
            failureCode,
            imageNum = 1,
        )
        PerformanceReporter.reportTaskPerformance(
            TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH,
            autoEnhanceMessage,
            failureCode,
            imageNum = 1,
        )
        // remove makes the recorded start time count only once. A later call, or a message created
        // without a stored time, falls back to generateTotalDuration, and costTime is null if both
        // are missing.
        val startAt = startTimes.remove(message.id)
        val costTime = startAt?.let { Clock.System.now().toEpochMilliseconds() - it }
            ?: message.output.durationInfo?.generateTotalDuration
        PerformanceReporter.reportTaskPerformance(
            TaskPerformanceEventType.POLLING_GENERATE_TASK,
            autoEnhanceMessage,
            failureCode,
            costTime,
            1,
        )
    }

    /**
     * Each call fetches the task once and always returns a null nextPollInterval. The updated
     * message carries the new status, progress, durations and, on success, the downloaded image.
     */
    override suspend fun poll(message: AgentMessage): OperationResult<PollResult> {
        val autoEnhanceMessage = message as? AutoEnhanceMessage ?: return OperationResult.ErrorResult(
            ErrorCode.POLL_TYPE_MISMATCH,
            "Expected AutoEnhanceMessage",
        )
        // An API error is forwarded with its own code and message. A successful answer with no
        // data returns the message unchanged.
        val pollRes = when (val pollRes = MessageApi.pollAgentMessageTask(autoEnhanceMessage.id)) {
            is OperationResult.ErrorResult -> return OperationResult.ErrorResult(
                pollRes.errorCode,
                pollRes.message
            )

            // An empty poll answer leaves the message as it is, as the other cases do.
            is OperationResult.SuccessResult -> pollRes.data
                ?: return OperationResult.SuccessResult(PollResult(updatedMessage = autoEnhanceMessage, nextPollInterval = null))
        }
        // 自增强轮询会把服务端状态与生成任务结果同时拆回当前消息，并把结果图二次下载到本地缓存。
        val pollingStatus = parseMessageStatus(pollRes.status ?: "Unknown")
        // updateTime is stamped with the local clock. hasDeferredDebt below keeps the previous
        // value when the server omits it. Progress is computed on a copy that already holds the
        // new status and estimate, which is why it is set in a second copy.
        val nowMs = Clock.System.now().toEpochMilliseconds()
        // output 只更新耗时信息，其它字段沿用原值。
        val nextMessage = autoEnhanceMessage.copy(
            output = autoEnhanceMessage.output.copy(
                durationInfo = pollRes.durationInfo,
            ),
            estimated = pollRes.estimated,
            hasDeferredDebt = pollRes.hasDeferredDebt ?: message.hasDeferredDebt,
            updateTime = nowMs,
            status = pollingStatus,
        ).let { updatedMessage ->
            updatedMessage.copy(
                progress = calculateProgress(updatedMessage),
            )
        }

        // Without a generateTaskResult, only status, durations, estimate and progress change. Tool
        // names, asset and error code keep their previous values.
        val remoteOutput =
            pollRes.generateTaskResult ?: return OperationResult.SuccessResult(
                PollResult(
                    updatedMessage = nextMessage,
                    nextPollInterval = null
                )
            )
        var finalStatus = nextMessage.status
        var finalErrorCode = nextMessage.errorCode
        // 失败状态且业务码不是 SUCCESS 时，用服务端业务码作为错误码。
        if (finalStatus == MessageStatus.FAILED &&
            remoteOutput.businessCode != ErrorCode.SUCCESS.value
        ) {
            // The server business code is mapped with fromServerCode only for FAILED messages. A
            // FAILED message whose code equals SUCCESS keeps its existing error code.
            finalErrorCode = ErrorCode.fromServerCode(remoteOutput.businessCode)
        }
        var messageOutput = nextMessage.output.copy(
            toolNames = remoteOutput.toolNames,
        )
        // Only SUCCESS messages with a non-empty image URL download a result. A SUCCESS message
        // with an empty URL stays successful, with the source asset still in its output.
        if (finalStatus == MessageStatus.SUCCESS &&
            remoteOutput.lastImageUrl.isNotEmpty()
        ) {
            // The message passed along already carries the new tool names.
            val downloadedAsset = downloadPictureAssetWithRetry(
                url = remoteOutput.lastImageUrl,
                projectId = nextMessage.projectId,
                conversationId = nextMessage.conversationId,
                tag = TAG,
                message = nextMessage.copy(output = messageOutput),
            )
            if (downloadedAsset is OperationResult.SuccessResult) {
                // 下载成功后把本地 asset 回填到消息输出。
                messageOutput = messageOutput.copy(
                    asset = downloadedAsset.data
                )
            } else if (downloadedAsset is OperationResult.ErrorResult) {
                // 本地磁盘保存失败也属于整条自增强消息失败。
                finalStatus = MessageStatus.FAILED
                // A failed download turns a SUCCESS status into FAILED with SYSTEM_ERROR, and the
                // output keeps its earlier asset.
                finalErrorCode = ErrorCode.SYSTEM_ERROR
            }
        }
        // No poll delay is given on this path. The result image is carried in output.asset.
        return OperationResult.SuccessResult(
            PollResult(
                updatedMessage = nextMessage.copy(
                    output = messageOutput,
                    status = finalStatus,
                    errorCode = finalErrorCode,
                ),
                nextPollInterval = null,
            )
        )
    }

    /**
     * Rebuilds the flow config from stored messages, or returns null when they cannot form a
     * single auto-enhance request.
     */
    override fun buildRequest(messages: List<AgentMessage>): FlowInputParam? {
        // 仅当全部消息都是 AutoEnhanceMessage 且同批次 mode 一致时才能恢复请求。
        val autoEnhanceMessages = messages.filterIsInstance<AutoEnhanceMessage>()
        // An empty list, or any message that is not an AutoEnhanceMessage, gives null.
        if (autoEnhanceMessages.isEmpty() ||
            autoEnhanceMessages.size != messages.size
        ) {
            return null
        }
        // 恢复请求入参时以首条消息的公共配置为基准。
        val header = autoEnhanceMessages.first()
        val mode = header.input.mode
        // Mixed modes give null. For example, one SCENE message and one PORTRAIT_AGENT message
        // cannot be rebuilt into one request.
        val allMessageSameMode = autoEnhanceMessages.all { it.input.mode == mode }
        if (!allMessageSameMode) return null
        // projectId, mode, faces and extraParams come from the first message. Conversation ids are
        // de-duplicated in first-seen order. Scenes are listed only for messages that have one.
        return AutoEnhanceEditInputParam(
            projectId = header.projectId,
            conversationIds = autoEnhanceMessages.map { it.conversationId }.distinct(),
            mode = header.input.mode,
            scenes = autoEnhanceMessages.mapNotNull { message ->
                message.input.scene?.let { AutoEnhanceSceneParam(message.conversationId, it) }
            },
            faces = header.input.faces,
            extraParams = header.extraParams,
        )
    }

    /**
     * 记录轮询起始时间
     * 用于计算耗时
     */
    private val startTimes = mutableMapOf<String, Long>()
}
