/*
 * Turns an analytics edit request into one AnalyticsMessage per conversation and sends them to the
 * server in a single batch. It then polls each message, merges the server output into it, and may
 * pre-create a follow-up AgentEditMessage whose id is kept in the message results.
 * createMessageOnServer writes a creation timestamp into createdAtMillis only when the create
 * succeeds. reportPictureReturn later reads that entry to time the polling and then removes it, so
 * the timing depends on the create happening first in the same process. A final FAILED analytics
 * message that carries a trace id causes the pre-created edit message to be cancelled in the
 * background.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.messagecase

import kotlinx.serialization.json.jsonObject

import app.analytics.PerformanceReporter.reportTaskPerformance
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.businessv2.ext.getPreAgentEditId
import com.renvozo.picchi.businessv2.main.message.CancelMessageReq
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.ext.generateMessageId
import com.renvozo.picchi.businessv2.ext.getTraceId
import com.renvozo.picchi.businessv2.ext.getUiTitle
import com.renvozo.picchi.businessv2.main.event.TaskPerformanceEventType
import com.renvozo.picchi.businessv2.main.message.CreateAgentEditMessageInput
import com.renvozo.picchi.businessv2.main.message.CreateAgentEditMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateAnalyticsMessageInput
import com.renvozo.picchi.businessv2.main.message.CreateAnalyticsMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import app.editmessage.AgentEditMessage
import app.editmessage.AgentEditMessageInput
import app.editmessage.AgentEditMessageOutput
import app.editmessage.AgentMessage
import app.editmessage.AnalyticsEditInputParam
import app.editmessage.AnalyticsMessage
import app.editmessage.AnalyticsMessageInput
import app.editmessage.AnalyticsMessageOutput
import app.editmessage.Conversation
import app.editmessage.FlowInputParam
import kotlinx.serialization.json.JsonArray
import app.serializers.JsonHolder
import kotlinx.coroutines.launch
import kotlin.time.Clock
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.MapSerializer

/**
 * A singleton, so createdAtMillis is one map shared by every analytics message this process
 * handles.
 */
object AnalyticsMessageCase : BaseMessageCase() {

    /**
     * The case is enabled unconditionally, with no config lookup.
     */
    override fun isEnabled(): Boolean = true

    /**
     * Builds one message per conversation, in conversation order, so an empty conversation list
     * gives an empty result. Every message shares the prompt, colour flag, project id and extra
     * params taken from the input.
     */
    override fun createMessages(
        conversations: List<Conversation>,
        input: FlowInputParam,
        onMultipleAssets: Boolean
    ): List<AgentMessage> {
        // Any other input type throws IllegalArgumentException before a message is built. After
        // the check, input is smart-cast, which makes prompt, useWholeColor and extraParams
        // readable.
        require(input is AnalyticsEditInputParam)
        return conversations.map { conversation ->
            val inputAsset = if (onMultipleAssets) {
                conversation.currentInputAsset
            } else {
                conversation.currentAsset
            }
            val messageInput = AnalyticsMessageInput(
                asset = inputAsset,
                prompt = input.prompt,
                useWholeColor = input.useWholeColor,
            )
            // The output starts with the same asset as the input. poll later replaces the analysis
            // fields but keeps this asset.
            val messageOutput = AnalyticsMessageOutput(
                asset = inputAsset
            )

            // Extra params become the results map. A "bubble_id" key there later makes both server
            // requests carry is_bubble.
            AnalyticsMessage(
                id = generateMessageId(),
                projectId = input.projectId,
                conversationId = conversation.id,
                input = messageInput,
                output = messageOutput,
                results = input.extraParams
            )
        }
    }

    /**
     * Validates the batch and sends one request holding one input per pending message. It times
     * the call and sends two performance reports. It records creation times only on success and
     * returns the server result unchanged.
     */
    override suspend fun createMessageOnServer(
        list: ArrayList<PendingMessage>
    ): OperationResult<CreateMessageRes> {
        // 校验所有消息都必须是 AnalyticsMessage
        val typedMessages = list.mapNotNull { it.message as? AnalyticsMessage }
        // mapNotNull drops items that are not analytics messages, so equal sizes prove that every
        // item cast. A mixed list throws before any network call.
        require(typedMessages.size == list.size) {
            "Expected all messages to be AnalyticsMessage"
        }

        // An empty list passes the require (0 == 0) but is rejected here. No request is sent and
        // nothing is reported.
        if (typedMessages.isEmpty()) {
            return OperationResult.ErrorResult(message = "No analytics messages provided")
        }
        // 使用首条消息获取共享参数
        val firstMessage = typedMessages.first()

        // Only the presence of the key is checked, never its value. With results
        // {"bubble_id":"x"}, extras becomes {"is_bubble":true}; without the key, extras is null.
        val isBubble = firstMessage.results?.get("bubble_id")
        // The first message's prompt is applied to every item in the request (prompt below), and a
        // null prompt becomes an empty string.
        val firstInput = firstMessage.input
        // A blank or missing title is sent as null rather than as an empty string.
        val uiTitle = firstMessage.getUiTitle()
            ?.takeIf { it.isNotBlank() }
        val projectId = firstMessage.projectId

        // 构建消息项列表
        val decorationItems = list.map { messageItem ->
            val message = messageItem.message

            // Inputs are built from the pending list in its order, and each one carries its
            // pending item's currentMessageId and messageIds.
            val asset = message.input.asset

            // A non-empty results map is encoded as a JSON object of string values, while a null
            // or empty map gives null extras. For example, {"bubble_id":"b"} is sent as
            // {"bubble_id":"b"}.
            val assetMetaInfo = message.results?.takeIf { it.isNotEmpty() }
                ?.let {
                    JsonHolder.json.encodeToJsonElement(
                        MapSerializer(String.serializer(), String.serializer()),
                        it
                    )
                }

            CreateAnalyticsMessageInput(
                currentMessageId = messageItem.currentMessageId,
                messageIds = messageItem.messageIds,
                assetId = message.input.asset.id,
                messageId = message.id,
                url = asset.url,
                conversationId = message.conversationId,
                extras = assetMetaInfo?.jsonObject,
                width = asset.width,
                height = asset.height,
                mediaSize = asset.fileSize.toInt(),
                prompt = firstInput.prompt.orEmpty(),
            )
        }

        val extra = isBubble?.let {
            JsonHolder.json.encodeToJsonElement(
                MapSerializer(String.serializer(), Boolean.serializer()),
                mapOf("is_bubble" to true)
            ).jsonObject
        }

        var req = CreateAnalyticsMessageReq(
            extras = extra,
            projectId = projectId,
            title = uiTitle,
            inputs = decorationItems
        )
        // Wall-clock milliseconds taken before the call. The difference at the end covers the
        // request and the inspection of its result.
        val callStartMs = Clock.System.now().toEpochMilliseconds()
        val result = MessageApi.createAnalyticsMessage(req)
        var auditCost = 0L
        var errorDetails: List<String>? = null
        var isSuccess = false
        // Declared without a value; each branch of the when assigns it exactly once.
        val safeErrorCodes: List<String>?
        when (result) {
            is OperationResult.ErrorResult -> {
                // A transport or API error counts as failure with the error message as detail. The
                // audit cost stays 0.
                isSuccess = false
                safeErrorCodes = null
                errorDetails = listOf(result.message)
            }

            is OperationResult.SuccessResult2 -> {
                // The server-reported audit duration is used, or 0 when duration info is absent.
                auditCost = result.data.durationInfo?.promptAuditDuration ?: 0L
                // Success is judged only from the first returned message. An empty message list
                // counts as failure even though the call itself succeeded.
                val firstMessage = result.data.messages.firstOrNull()
                val errorCode = firstMessage?.businessCode
                isSuccess = firstMessage?.let {
                    it.status != MessageStatus.FAILED.value
                } ?: false
                // 收集错误信息
                safeErrorCodes = if (!isSuccess) {
                    // Only a failed first message whose business code equals NOT_SAFE_PROMPT
                    // yields an unsafe-code list. Any other code, or no code, leaves it null.
                    errorCode?.let {
                        if (errorCode == ErrorCode.NOT_SAFE_PROMPT.value) {
                            listOf(
                                errorCode.toString()
                            )
                        } else {
                            null
                        }
                    }
                } else null

                // Any failed business code becomes the error detail. For NOT_SAFE_PROMPT both
                // lists hold the same string; for other codes only this one is set.
                errorDetails = if (!isSuccess && errorCode != null) listOf(errorCode.toString()) else null
            }
        }
        // Elapsed time for the create call, e.g. a start of 1000 and an end of 1800 give 800 ms.
        val callDuration = Clock.System.now().toEpochMilliseconds() - callStartMs
        // 上报创建任务耗时与失败原因
        reportTaskPerformance(
            type = TaskPerformanceEventType.CREATE_ANALYTICS_TASK,
            message = typedMessages.first(),
            error = errorDetails,
            time = callDuration,
            imageNum = typedMessages.size,
            isSuccess = isSuccess,
            taskIds = typedMessages.map { it.id }
        )
        // 埋入各消息任务创建时间（用于轮询准备完成时的耗时统计）
        if (isSuccess) {
            // Each message id gets its own timestamp, read at the moment of iteration.
            // reportPictureReturn uses it to time polling.
            typedMessages.forEach {
                createdAtMillis[it.id] = Clock.System.now().toEpochMilliseconds()
            }
        }

        // Sent whether or not the create succeeded. Its time is the server audit duration, and its
        // error list is set only for an unsafe prompt.
        reportTaskPerformance(
            type = TaskPerformanceEventType.INS_AUDIT_FINISH,
            message = typedMessages.first(),
            time = auditCost,
            imageNum = typedMessages.size,
            error = safeErrorCodes,
        )
        // The raw server result is returned, so callers interpret the returned message statuses
        // themselves.
        return result
    }


    // 记录各消息的创建完成时间（用于轮询准备完成时耗时统计）
    private val createdAtMillis: MutableMap<String, Long> = mutableMapOf()

    // 埋点：创建任务完成（轮询准备完成）
    override fun reportPictureReturn(message: AgentMessage, duration: Int) {
        // Base reporting always runs first. Messages that are not analytics messages stop right
        // after it.
        super.reportPictureReturn(message, duration)

        val message = message as? AnalyticsMessage ?: return

        val messageId = message.id
        // The finish event carries no duration, and each call reports one image.
        reportTaskPerformance(
            type = TaskPerformanceEventType.INS_ANALYTICS_FINISH,
            message = message,
            error = null,
            time = null,
            imageNum = 1
        )

        // The local clock is preferred: created at 1000 and finished at 4500 gives 3500 ms.
        // Without a local entry, such as after a failed create, the server's total analytics
        // duration is used, and it may be null.
        val startTime = createdAtMillis[messageId]
        val pollingDuration =
            if (startTime != null) {
                Clock.System.now().toEpochMilliseconds() - startTime
            } else {
                message.output.durationInfo?.analyticsTotalDuration
            }
        reportTaskPerformance(
            type = TaskPerformanceEventType.POLLING_ANALYTICS_TASK,
            message = message,
            error = null,
            time = pollingDuration,
            imageNum = 1
        )
        // The entry is dropped once reported, so a later report for the same id falls back to the
        // server duration.
        createdAtMillis.remove(messageId)

        // analytics 最终 FAILED 且有 trace_id 时，取消对应预创建的 agent_edit_message
        if (message.status == MessageStatus.FAILED) {
            // Cancelling happens only for a FAILED message whose trace id is non-empty.
            val traceId = message.getTraceId()
            if (!traceId.isNullOrEmpty()) {
                (message.results ?: emptyMap()).toMutableMap().apply {
                    keys.remove("pre_agent_edit_id")
                }.let {
                    message.copy(
                        results = it.ifEmpty { null }
                    )
                }

                // A non-empty pre-created edit id read from this message is cancelled without
                // suspending the caller.
                message.getPreAgentEditId()?.takeIf { it.isNotEmpty() }?.let { cancelPreCreatedMessageIfFailed(it) }
            }
        }
    }

    /**
     * Polls the server once and returns an updated copy of the message with status, progress,
     * output, bubble marker and pre-created edit id merged in.
     */
    override suspend fun poll(
        message: AgentMessage
    ): OperationResult<PollResult> {
        val analyticsMessage = message as? AnalyticsMessage
        // A message of the wrong type is reported to the driver with POLL_TYPE_MISMATCH and
        // returned as an error, with no network call.
        if (analyticsMessage == null) {
            val errorCode = ErrorCode.POLL_TYPE_MISMATCH
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "AnalyticsMessageCase",
                    "desc" to "[poll] POLL_TYPE_MISMATCH: Expected AnalyticsMessage but got ${message::class.simpleName}, messageId=${message.id}",
                    "errorCode" to errorCode.value
                )
            )
            return OperationResult.ErrorResult(
                errorCode,
                "Expected AnalyticsMessage but got ${message::class.simpleName}"
            )
        }

        // A server error is passed through with its original code and message.
        return when (val result = MessageApi.pollAnalyticsMessage(analyticsMessage.id)) {
            is OperationResult.ErrorResult -> OperationResult.ErrorResult(
                code = result.errorCode,
                message = result.message
            )

            is OperationResult.SuccessResult2 -> {
                val res = result.data

                val resources = res.output

                if (resources != null) {
                    // When the output says the lora is in use but none is selected, the poll fails
                    // with LORA_STATUS_TIP and the message is not updated. A null useLora is
                    // treated as not used.
                    val isLoraExists = resources.useLora
                    if (isLoraExists == true) {
                        val curentLoraItem = Picchi.mainCase.getLoraManager().findSelectedLora()
                        if (curentLoraItem == null) {
                            return OperationResult.ErrorResult(ErrorCode.LORA_STATUS_TIP, "No valid lora item available")
                        }
                    }
                }
                // Despite its name, this holds the server status string. A missing status becomes
                // "Unknown" before parsing.
                val errorMessage = res.status ?: "Unknown"
                PicchiLogger.info("AnalyticsMessageCase", "poll result, res: $res")
                // completedAt takes the server time on every poll, whatever the status. updatedAt
                // uses the local clock.
                val serverTime = res.serverTime
                val std = parseMessageStatus(errorMessage)
                val now = Clock.System.now().toEpochMilliseconds()
                // 更新状态
                val updated = analyticsMessage.copy(
                    completedAt = serverTime,
                    updatedAt = now,
                    status = std,
                )
                // 更新进度
                val progress = calculateProgress(updated)
                // Progress is computed from the copy that already carries the new status, then
                // applied.
                val withProgress = updated.copy(progress = progress)

                // With output present, the message output is rebuilt, keeping asset, taskId and
                // planTaskId from the current message. Duration info comes from the top level of
                // the response. Without output, only status, times and progress change.
                val withOut = resources?.let { out ->
                    val imageAnalysisResult = out.imageAnalysisResult
                    // A missing node list becomes an empty JsonArray, which the pre-create step
                    // rejects as empty.
                    val nodeList = out.nodeList.orEmpty()
                        .let { JsonArray(it) }
                    // The current output is read from withProgress; copying the message did not
                    // touch its output.
                    val current = withProgress.output
                    withProgress.copy(
                        output = AnalyticsMessageOutput(
                            asset = current.asset,
                            taskId = current.taskId,
                            planTaskId = current.planTaskId,
                            imageAnalysisResult = imageAnalysisResult,
                            nodeList = nodeList,
                            finalResponse = out.finalResponse,
                            isUseLora = out.useLora,
                            durationInfo = res.durationInfo,
                            isAiHelpRepair = out.renderedByOneRender,
                        )
                    )
                } ?: run {
                    withProgress
                }
                // layerflow 开启且为一次渲染结果时标记 bubble_id
                val withLanding = if (resources?.renderedByOneRender == true &&
                    ConfigConvertHelper.getBooleanConfig("layerflow", "layerflow_enabled", false)
                ) {
                    // The marker is written only when rendered by one render and the layerflow
                    // flag is on. It overwrites any earlier bubble_id. Because
                    // tryPreCreateAgentEditMessage returns early in that same case, pre-creation
                    // is skipped.
                    val mutableMeta = (withOut.results ?: emptyMap()).toMutableMap()
                    mutableMeta["bubble_id"] = "bubble_00001"
                    withOut.copy(results = mutableMeta)
                } else {
                    withOut
                }
                // 尝试预创建 agent edit 消息
                val preCreatedMessageId = tryPreCreateAgentEditMessage(withLanding)

                val finalMessage =
                    if (preCreatedMessageId != null) {
                        // A returned id is stored under "pre_agent_edit_id", replacing any earlier
                        // value.
                        val meta = (withLanding.results ?: emptyMap()).toMutableMap()
                        meta["pre_agent_edit_id"] = preCreatedMessageId
                        withLanding.copy(results = meta)
                    } else {
                        withLanding
                    }
                // No poll interval is suggested in the result.
                OperationResult.SuccessResult2(
                    data = PollResult(
                        updatedMessage = finalMessage,
                        nextPollInterval = null
                    )
                )
            }
        }
    }

    /**
     * Rebuilds input params from existing messages. It returns null for an empty list, or for a
     * list containing any message that is not an analytics message.
     */
    override fun buildRequest(
        messages: List<AgentMessage>
    ): FlowInputParam? {
        if (messages.isEmpty()) {
            return null
        }
        val typedMessages = messages.mapNotNull { it as? AnalyticsMessage }
        if (typedMessages.size != messages.size) {
            PicchiLogger.debug("AnalyticsMessageCase", "Not all messages are AnalyticsMessage")
            return null
        }
        // Project, extra params, prompt and colour flag come from the first message only.
        val firstMessage = typedMessages.first()

        // 合并所有消息的会话 ID
        val allConversationIds = typedMessages
            .map { it.conversationId }
            .distinct()

        // Shared fields come from the first message.
        return AnalyticsEditInputParam(
            projectId = firstMessage.projectId,
            extraParams = firstMessage.results,
            conversationIds = allConversationIds,
            isForceReplaceCurMessage = false,
            prompt = firstMessage.input.prompt,
            useWholeColor = firstMessage.input.useWholeColor == true,
        )
    }

    // ========== 预创建 AgentEditMessage ==========
    /**
     * 在后台取消预创建的 AgentEditMessage（服务端取消）。
     */
    private fun cancelPreCreatedMessageIfFailed(preAgentEditId: String) {
        // Fire-and-forget on the shared scope. The cancel result is not checked, and failures are
        // not reported here.
        Picchi.scope.launch {
            MessageApi.cancelMessages(CancelMessageReq(listOf(preAgentEditId)), MessageType.AGENT_EDIT)
        }
    }

    /**
     * Runs a chain of guards, then asks AgentEditMessageCase to create one edit message. It
     * returns the created id, or null when a guard fails, the call throws, the server errors or
     * the message comes back FAILED.
     */
    private suspend fun tryPreCreateAgentEditMessage(
        message: AnalyticsMessage
    ): String? {
        val output = message.output
        val input = message.input
        // When rendered by one render with layerflow on, no edit message is pre-created.
        if (output.isAiHelpRepair &&
            ConfigConvertHelper.getBooleanConfig("layerflow", "layerflow_enabled", false)
        ) {
            return null
        }

        // 已有 traceId 或 analytics 失败时不再预创建
        val traceId = message.getTraceId()
        // A non-empty trace id or a FAILED status stops pre-creation.
        if (traceId.isNullOrEmpty().not() || message.status == MessageStatus.FAILED) {
            return null
        }

        val nodeList = output.nodeList
        // The node list must be a JSON array with at least one entry. A message whose poll carried
        // no output keeps its earlier node list and may fail here.
        if (nodeList !is JsonArray) {
            return null
        }
        if (nodeList.isEmpty()) {
            return null
        }
        val outputUrl = output.asset.url
        // The output asset must have a non-empty URL.
        if (outputUrl.isNullOrEmpty()) {
            return null
        }

        val projectId = message.projectId
        val conversationId = message.conversationId
        val inputAsset = input.asset
        val inputUrl = inputAsset.url

        // Empty project id, conversation id or input URL each stop pre-creation.
        if (projectId.isEmpty()) {
            return null
        }
        if (conversationId.isEmpty()) {
            return null
        }
        if (inputUrl.isEmpty()) {
            return null
        }

        // A missing project or conversation gives an empty id list instead of failing.
        val conversationMessageIds = Picchi.mainCase.projectManager.findProjectCase(projectId)
            ?.findConversationCase(conversationId)?.messageOperations?.getMessageIds().orEmpty()

        // A var because a server-returned id replaces it on success.
        var realId = generateMessageId()

        // The list holds the conversation's existing message ids followed by the new id. With no
        // conversation found, it holds just the new id.
        val reflectionTexts = buildList {
            addAll(conversationMessageIds)
            add(realId)
        }
        val bubbleId = message.results?.get("bubble_id")

        // flowId holds the analytics prompt and is passed to both the request and the reported
        // message.
        val flowId = input.prompt

        // realId fills two positions of the single input, and the task id is sent as an empty
        // string when absent.
        val inputs = listOf(
            CreateAgentEditMessageInput(
                realId,
                reflectionTexts,
                inputAsset.id,
                realId,
                inputUrl,
                conversationId,
                output.taskId.orEmpty(),
                flowId,
                nodeList,
                output.isUseLora,
                null,
                output.planTaskId
            )
        )
        // Uses the same is_bubble rule as the analytics create: only the presence of bubble_id
        // matters.
        val extra = bubbleId?.let {
            JsonHolder.json.encodeToJsonElement(
                MapSerializer(String.serializer(), Boolean.serializer()),
                mapOf("is_bubble" to true)
            ).jsonObject
        }
        val req = CreateAgentEditMessageReq(inputs, projectId, null, extra)
        val editStartMs = Clock.System.now().toEpochMilliseconds()
        // Any exception from the create call is caught, logged at debug level, and ends with null.
        val outcome = runCatching {
            AgentEditMessageCase.processLoraParams(req, listOf(inputAsset.path))
        }

        val error = outcome.exceptionOrNull()
        if (error == null) {
            val result = outcome.getOrThrow()
            // The create task is reported for both success and error results, using a locally
            // built edit message that mirrors the request and the shared start time.
            AgentEditMessageCase.reportCreateTask(
                listOf(
                    AgentEditMessage(
                        id = realId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = AgentEditMessageInput(
                            inputAsset,
                            flowId,
                            nodeList,
                            "",
                            output.taskId,
                            output.planTaskId,
                            output.isUseLora,
                            null,
                            null,
                            false
                        ),
                        output = AgentEditMessageOutput(inputAsset, null),
                        results = message.results
                    )
                ),
                result,
                editStartMs
            )
            when (result) {
                is OperationResult.ErrorResult -> {
                    PicchiLogger.debug(
                        "AnalyticsMessageCase",
                        "[tryPreCreateAgentEditMessage] Failed to pre-create AgentEditMessage: ${result.message}"
                    )
                }

                is OperationResult.SuccessResult2 -> {
                    // A returned id replaces the local one. With an empty message list,
                    // firstMessage is null, and null differs from the FAILED value, so the locally
                    // generated id is returned.
                    val firstMessage = result.data.messages.firstOrNull()
                    firstMessage?.id?.let { realId = it }
                    if (firstMessage?.status != MessageStatus.FAILED.value) {
                        PicchiLogger.info(
                            "AnalyticsMessageCase",
                            "[tryPreCreateAgentEditMessage] Pre-created AgentEditMessage: $realId"
                        )
                        return realId
                    }
                    PicchiLogger.info(
                        "AnalyticsMessageCase",
                        "[tryPreCreateAgentEditMessage] Pre-created AgentEditMessage: $realId, status=Failed"
                    )
                }
            }
        } else {
            PicchiLogger.debug("AnalyticsMessageCase", "[tryPreCreateAgentEditMessage] Exception while pre-creating AgentEditMessage: $error")
        }
        // Every unsuccessful path ends here, so poll stores no pre-created id.
        return null
    }
}
