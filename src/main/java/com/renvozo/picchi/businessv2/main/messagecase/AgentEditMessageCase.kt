/*
 * Creates, submits, polls and reports agent edit messages. An AgentEditInputParam becomes one
 * AgentEditMessage per conversation. On submit, pending messages become one
 * CreateAgentEditMessageReq: each asset gets local face detection, lora parameters may replace
 * some inputs, and the creation time is reported. Polling fetches server status, downloads the
 * result image on success, and for whole-color messages bumps a preference counter and refreshes
 * the project. The startTimes map links the steps: a successful create records each id, and the
 * terminal picture-return report reads and then removes it.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.messagecase

import app.analytics.PerformanceReporter
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.OperationResult as Result
import com.renvozo.picchi.basic.scheduler.LogUtil
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.ext.generateMessageId
import com.renvozo.picchi.businessv2.main.event.TaskPerformanceEventType
import com.renvozo.picchi.businessv2.main.message.CreateAgentEditMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.businessv2.main.message.FaceParam
import com.renvozo.picchi.businessv2.main.message.CreateAgentEditMessageInput
import com.renvozo.picchi.businessv2.main.message.MessageItem
import com.renvozo.picchi.businessv2.main.message.PollAgentMessageRes
import app.editmessage.AgentEditInputParam
import app.editmessage.AgentEditMessage
import app.editmessage.AgentEditMessageInput
import app.editmessage.AgentEditMessageOutput
import app.editmessage.AgentMessage
import app.editmessage.Conversation
import app.editmessage.FlowInputParam
import com.renvozo.picchi.businessv2.model.MessageStatus
import app.editmessage.PictureAsset
import app.editmessage.ProjectV2
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.prefs.Prefs
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.businessv2.main.project.refreshProject

import kotlin.time.Clock
import kotlin.random.Random

/**
 * Case for handling agent edit message processing.
 *
 * 性能上报：在创建任务请求时上报 CREATE_GENERATE_TASK；
 * 在消息成功或失败时上报 RETURN_PICTURE_AUDIT_FINISH、POLLING_GENERATE_TASK、EFFECT_FINISH。
 */
object AgentEditMessageCase : BaseMessageCase() {

    /**
     * Keyed by message id. Entries are added in reportCreateTask only when the create call returns
     * a success result. reportPictureReturn reads and removes them once the message is SUCCESS or
     * FAILED, so its polling duration starts from the create acknowledgement.
     */
    private val startTimes = mutableMapOf<String, Long>()

    /**
     * Returns false unconditionally; nothing in this object reads it.
     */
    override fun isEnabled(): Boolean = false

    /**
     * require throws IllegalArgumentException when the input is any other FlowInputParam subtype,
     * before any message is built.
     */
    override fun createMessages(conversations: List<Conversation>, input: FlowInputParam, useInputAsset: Boolean): List<AgentMessage> {
        // 主动校验输入类型
        require(input is AgentEditInputParam)
        
        // An empty "pre_agent_edit_id" counts as absent, so it never becomes a message id.
        val targetEditId = input.extraParams?.get("pre_agent_edit_id")?.takeIf { it.isNotEmpty() }
        // The previous id is reused only when there is exactly one conversation id and one
        // conversation. With two conversations, each message gets a generated id, so no two
        // messages share the reused id.
        val shouldUsePreAgentEdit = targetEditId != null
                && input.conversationIds.size == 1
                && conversations.size == 1
        return conversations.map { conversation ->
            val inputAsset = if (useInputAsset) conversation.currentInputAsset else conversation.currentAsset
            // The output asset starts as the same asset as the input, and poll replaces it only
            // after a successful download. results keeps the whole extraParams map, and
            // createMessageOnServer later reads "bubble_id" from it.
            AgentEditMessage(
                id = if (shouldUsePreAgentEdit && targetEditId != null) targetEditId else generateMessageId(),
                projectId = input.projectId,
                conversationId = conversation.id,
                input = AgentEditMessageInput(
                    inputAsset,
                    input.prompt,
                    input.intentList,
                    input.finalResponse,
                    input.taskId,
                    input.planTaskId,
                    input.isUseLora,
                    null,
                    null,
                    false,
                ),
                output = AgentEditMessageOutput(
                    asset = inputAsset,
                    durationInfo = null,
                ),
                results = input.extraParams
            )
        }
    }

    /**
     * Processes lora parameters if available.
     *
     * @param agentEditReq The request to process with lora parameters.
     * @return Result from the API call.
     */
    internal suspend fun processLoraParams(
        agentEditReq: CreateAgentEditMessageReq,
        inputs: List<String>?
    ): Result<CreateMessageRes> {
        // 分身自由指令处理
        val finalRequest = if (inputs != null && inputs.size == agentEditReq.inputs.size) {
            // This only runs when the caller's path list has the same size as the request inputs;
            // otherwise the request is sent unchanged. The map goes from input index to local path
            // for lora-flagged inputs. Example: flags [true, false, true] and paths [a, b, c] give
            // {0: a, 2: c}.
            val useLoraInputsMap = agentEditReq.inputs
                .mapIndexedNotNull { index, it ->
                    if (it.useLora) inputs.getOrNull(index)?.let { path -> index to path } else null
                }
                .toMap()

            // With no lora-flagged input, nothing is detected and the original request goes out.
            if (useLoraInputsMap.isNotEmpty()) {
                val paths = useLoraInputsMap.values.toList()
                PicchiLogger.info("AgentEditMessageCase", "[processLoraParams] 存在分身自由指令: useLoraInputsCount=${useLoraInputsMap.size}, paths=${paths.toString()}")
                // Each path fills both fields of LoraDetectInputParam.
                val loraDetectInputParams = paths.map { LoraEditMessageCase.LoraDetectInputParam(it, it) }
                // With no selected lora task, detectedMap stays null and the request is sent
                // unchanged.
                val loraItem = Picchi.mainCase.loraManager.findSelectedTask()
                val detectedMap = if (loraItem == null) {
                    PicchiLogger.info("LoraEditMessageCase", "[extractLoraParams] No valid lora item found")
                    null
                } else {
                    // The detected faces are later looked up by the input's path
                    // (detectedMap.faces[path]). A path missing from the result gives null faces
                    // for that input.
                    val faces = LoraEditMessageCase.detectFaces(loraDetectInputParams, loraItem)
                        .mapValues { it.value.faces }
                    PicchiLogger.info("LoraEditMessageCase", "[extractLoraParams] fileId=${loraItem.fileId}, faces=${faces.size}, useColor=${loraItem.useWholeColor}")
                    LoraEditMessageCase.LoraParams(loraItem.fileId, faces, loraItem.useWholeColor, loraItem.taskId)
                }
                if (detectedMap != null) {
                    // Only indices present in useLoraInputsMap get fileId, faces and useColor
                    // overwritten. Other inputs keep the faces computed locally in
                    // createMessageOnServer.
                    val updatedInputs = agentEditReq.inputs.mapIndexed { index, input ->
                        val path = useLoraInputsMap[index]
                        if (path != null) {
                            input.copy(
                                fileId = detectedMap.fileId,
                                faces = detectedMap.faces[path],
                                useColor = detectedMap.useColor,
                            )
                        } else {
                            input
                        }
                    }
                    // The rebuilt request takes lora_task_id from the lora item's taskId, replacing
                    // the request's value.
                    CreateAgentEditMessageReq(
                        inputs = updatedInputs,
                        projectId = agentEditReq.projectId,
                        loraTaskId = detectedMap.taskId,
                        extras = agentEditReq.extras
                    )
                } else {
                    agentEditReq
                }
            } else {
                agentEditReq
            }
        } else {
            agentEditReq
        }
        // The request is sent once, whichever branch produced it.
        return MessageApi.createAgentEditMessage(finalRequest)
    }

    /**
     * 创建 Agent 编辑任务后上报 CREATE_GENERATE_TASK。
     */
    internal fun reportCreateTask(
        agentEditMessages: List<AgentEditMessage>,
        result: Result<*>,
        startTime: Long
    ) {
        // Success depends only on the result type. A success response whose first message has
        // FAILED status still reports isSuccess true, but carries that message's businessCode as
        // the reason.
        val success = result is Result.SuccessResult<*>
        val reasonList = when (result) {
            is Result.ErrorResult<*> -> listOf(result.message)
            is Result.SuccessResult<*> -> {
                // This assumes the success data is CreateMessageRes, and only the first returned
                // message is checked for failure.
                val data = result.data as CreateMessageRes
                val failedMsg = data.messages.firstOrNull()?.takeIf { it.status == MessageStatus.FAILED.value }
                failedMsg?.businessCode?.toString()?.let { listOf(it) }
            }
            else -> null
        }
        // first() throws on an empty list; createMessageOnServer returns early for empty input
        // before reaching here. time is the elapsed milliseconds since the caller's startTime.
        PerformanceReporter.reportTaskPerformance(
            type = TaskPerformanceEventType.CREATE_GENERATE_TASK,
            message = agentEditMessages.first(),
            error = reasonList,
            time = Clock.System.now().toEpochMilliseconds() - startTime,
            imageNum = agentEditMessages.size,
            isSuccess = success,
            taskIds = agentEditMessages.map { it.id }
        )
        // Timestamps are recorded only for accepted tasks. Messages whose create failed have no
        // entry, so reportPictureReturn falls back to the server duration for them.
        if (success) {
            agentEditMessages.forEach {
                startTimes[it.id] = Clock.System.now().toEpochMilliseconds()
            }
        }
    }

    /**
     * Runs detection on the local file of each asset, once per pending message, while building the
     * request items.
     */
    private fun loadFileAssets(filePath: String): List<FaceParam> = Picchi.faceKitCore.detectFaces(filePath)

    override suspend fun createMessageOnServer(
        messages: ArrayList<PendingMessage>
    ): Result<CreateMessageRes> {
        // 主动校验输入类型
        val filteredMessages: ArrayList<AgentEditMessage> = messages.mapNotNull {
            // A non-agent message is dropped here. The size check below then turns that into an
            // exception.
            it.message as? AgentEditMessage
        }.run { ArrayList(this) }
        // A mixed list throws before the empty check. An empty list returns Result.Error instead.
        if (filteredMessages.size != messages.size) {
            throw IllegalArgumentException("Expected all messages to be AgentEditMessage")
        }
        
        if (filteredMessages.isEmpty()) {
            return Result.Error("No agent edit messages provided")
        }
        val firstMessage = filteredMessages.first()
        // extras, bubble id and project id come from the first message only, so they apply to the
        // whole batch.
        val extras = firstMessage.results
        val targetBubbleMessageId = extras?.get("bubble_id")
        val projectId = firstMessage.projectId
        val messageItems = messages.map { pending ->
            val message = pending.message as AgentEditMessage
            // The cast above succeeds here because the size check ensured every message is an
            // AgentEditMessage. useLora comes from the first message's useWholeColor for every
            // item, a null taskId is sent as "", and faces come from local detection.
            CreateAgentEditMessageInput(
                currentMessageId = pending.currentMessageId,
                messageIds = pending.messageIds,
                assetId = message.input.asset.id,
                messageId = message.id,
                url = message.input.asset.url,
                conversationId = message.conversationId,
                taskId = message.input.taskId ?: "",
                prompt = message.input.prompt,
                intentList = message.input.intentList,
                useLora = firstMessage.input.useWholeColor == true,
                faces = loadFileAssets(message.input.asset.path),
                planTaskId = message.input.planTaskId,
            )
        }

        // When "bubble_id" is present, the request's extras become {"is_bubble": true};
        // otherwise they are null. Per-item intentList is kept either way.
        val jsonElement = targetBubbleMessageId?.let {
            JsonObject(mapOf("is_bubble" to JsonPrimitive(true)))
        }
        val req = CreateAgentEditMessageReq(
            inputs = messageItems,
            projectId = projectId,
            loraTaskId = null,
            extras = jsonElement,
        )
        // The clock starts after local face detection in the item mapping. The lora face detection
        // and the API call are therefore counted in the CREATE_GENERATE_TASK time, but the local
        // detection is not.
        val startTime = Clock.System.now().toEpochMilliseconds()
        // The path list follows the same order and size as the request inputs, so
        // processLoraParams' size check passes and its indices line up.
        val result = processLoraParams(req, filteredMessages.map { it.input.asset.path })
        reportCreateTask(filteredMessages, result, startTime)
        return result
    }

    override fun reportPictureReturn(message: AgentMessage, code: Int) {
        // The base report always runs. The agent-specific reports below only apply to
        // AgentEditMessage in a terminal status.
        super.reportPictureReturn(message, code)
        val agentEditMessage = message as? AgentEditMessage ?: return
        val status = agentEditMessage.status
        val messageId = agentEditMessage.id
        if (status != MessageStatus.SUCCESS && status != MessageStatus.FAILED) {
            return
        }
        // A non-zero client code takes precedence. Example: code 5 with FAILED gives ["5"]. Code 0
        // with FAILED gives the message's errorCode value, or null if there is none. Code 0 with
        // SUCCESS gives null.
        val reason = when {
            code != 0 -> listOf(code.toString())
            status == MessageStatus.FAILED -> {
                agentEditMessage.errorCode?.value?.toString()?.let { listOf(it) }
            }
            else -> null
        }
        PerformanceReporter.reportTaskPerformance(
            type = TaskPerformanceEventType.EFFECT_FINISH,
            message = agentEditMessage,
            error = reason,
            time = null,
            imageNum = 1
        )
        PerformanceReporter.reportTaskPerformance(
            type = TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH,
            message = agentEditMessage,
            error = reason,
            time = null,
            imageNum = 1
        )
        // With a recorded start time, the duration is measured locally. Otherwise the server's
        // generateTotalDuration from the last poll is used, which may itself be null.
        val startTime = startTimes[messageId]
        val spendCost = if (startTime != null) {
            Clock.System.now().toEpochMilliseconds() - startTime
        } else {
            agentEditMessage.output.durationInfo?.generateTotalDuration
        }
        PerformanceReporter.reportTaskPerformance(
            type = TaskPerformanceEventType.POLLING_GENERATE_TASK,
            message = agentEditMessage,
            error = reason,
            time = spendCost,
            imageNum = 1
        )
        // The entry is removed so the map does not keep ids for finished messages. A repeated
        // report for the same id falls back to the server duration.
        startTimes.remove(messageId)
    }
    
    override suspend fun poll(
        message: AgentMessage
    ): Result<PollResult> {
        // Assertion: The passed message should always be AgentEditMessage
        val typedMessage = message as? AgentEditMessage
            ?: run {
                // A type mismatch is reported to the driver and returned as an error result rather
                // than thrown.
                val errorMessage = "[poll] POLL_TYPE_MISMATCH: Expected AgentEditMessage but got ${message::class.simpleName}, messageId=${message.id}"
                Picchi.mainCase.reportToDriver(mapOf(
                    "name" to "AgentEditMessageCase",
                    "desc" to errorMessage,
                    "errorCode" to ErrorCode.POLL_TYPE_MISMATCH.value
                ))
                return Result.Error(ErrorCode.POLL_TYPE_MISMATCH, "Expected AgentEditMessage but got ${message::class.simpleName}")
            }

        val messageId = typedMessage.id

        LogUtil.logWithPrefix("agent poll: messageId=", messageId, PicchiLogger, "AgentEditMessageCase")
        
        // 1. 根据id获取消息状态，进行防御性编程验证
        val messageResult = MessageApi.pollAgentMessageTask(messageId)
        // The API error code and message are passed through unchanged.
        if (messageResult is Result.ErrorResult<*>) {
            return Result.Error(messageResult.errorCode, messageResult.message)
        }

        // Null poll data means nothing changed on the server side, so the original message is
        // returned as is.
        val pollRes = (messageResult as Result.SuccessResult<PollAgentMessageRes?>).data
            ?: return Result.Success(PollResult(typedMessage, null))
        // A missing status is parsed from "Unknown" instead of being left null.
        val statusString = pollRes.status ?: "Unknown"
        PicchiLogger.info("AgentEditMessageCase", "poll result, res: $pollRes")

        // 3. 将字符串转换为MessageStatus对象
        
        val completedAt = pollRes.estimated
        
        // 4. 创建一个统一的新消息对象用于本地更新后续统一更新
        val newMessage = typedMessage.copy(
                    status = parseMessageStatus(statusString),
                    updatedAt = Clock.System.now().toEpochMilliseconds(),
                    completedAt = completedAt,
                    output = typedMessage.output.copy(durationInfo = pollRes.durationInfo),
                    isHidden = pollRes.hasDeferredDebt ?: typedMessage.isHidden // 如果轮询返回了延迟扣费字段则更新，否则保持现消息的值
                ).let {
                    // Progress is computed from the already-updated copy, so it sees the new
                    // status and completedAt.
                    it.copy(progress = calculateProgress(it))
                }
        
        // 5. 检查是否存在asset信息并更新
        val assetInfo = pollRes.generateTaskResult ?: return Result.Success(PollResult(newMessage, null))

        val businessCode = assetInfo.businessCode
        // 更新基本状态
        var status = newMessage.status
        var finalErrorCode = newMessage.errorCode

        // The server business code replaces the error code only for a FAILED status with a
        // non-success code.
        if (status == MessageStatus.FAILED && businessCode != ErrorCode.SUCCESS.value) {
            finalErrorCode = ErrorCode.fromServerCode(businessCode)
        }

        var finalOutput = newMessage.output

        // A SUCCESS status with an empty image URL keeps the input asset as the output. A failed
        // download turns the message into FAILED with SYSTEM_ERROR even though the server reported
        // success.
        if (newMessage.status == MessageStatus.SUCCESS && assetInfo.lastImageUrl.isNotEmpty()) {
            val downloadResult = downloadPictureAssetWithRetry(assetInfo.lastImageUrl, typedMessage.projectId, typedMessage.conversationId, "AgentEditMessageCase", message)
            if (downloadResult is Result.SuccessResult<*>) {
                finalOutput = finalOutput.copy(asset = downloadResult.data as PictureAsset)
            } else {
                status = MessageStatus.FAILED
                finalErrorCode = ErrorCode.SYSTEM_ERROR
                PicchiLogger.error("AgentEditMessageCase", "Failed to download image: ${(downloadResult as Result.ErrorResult<*>).message}")
            }
        }

        val resultMessage = newMessage.copy(
            output = finalOutput,
            status = status,
            errorCode = finalErrorCode
        )

        // Only successful whole-color messages continue on to the counter and project refresh.
        if (resultMessage.status != MessageStatus.SUCCESS || typedMessage.input.useWholeColor != true) {
            return Result.Success(PollResult(resultMessage, null))
        }
        // 成功时累加count
        val mainCase = Picchi.mainCase
        val prefs = Prefs
        // Reads the current count, defaulting to 0, and writes it back plus one under the same
        // key.
        prefs.putInt(prefs.getInt("key_lora_apply_count", 0) + 1, "key_lora_apply_count")

        // If no project case is found, or the refresh fails (failures are only logged), the poll
        // result is still returned as success.
        val projectCase = mainCase.projectManager.findProjectCase(resultMessage.projectId) ?: return Result.Success(PollResult(resultMessage, null))
        val projectResult = projectCase.refreshProject()
        when (projectResult) {
            is Result2.Success -> {
                mainCase.projectManager.updateProjects(projectResult.data)
            }
            is Result2.Failure -> {
                PicchiLogger.error("AgentEditMessageCase", "[poll] refreshProject failed: ${projectResult.message}")
            }
        }
        return Result.Success(PollResult(resultMessage, null))
    }
    
    override fun buildRequest(
        messages: List<AgentMessage>
    ): FlowInputParam? {

        // An empty list or a mixed list yields null, unlike createMessageOnServer, which throws
        // for a mixed list.
        if (messages.isEmpty()) {
            return null
        }

        val agentEditMessages = messages.mapNotNull {
            it as? AgentEditMessage
        }
        if (agentEditMessages.size != messages.size) {
            PicchiLogger.verbose("AgentEditMessageCase", "Not all messages are AgentEditMessage")
            return null
        }

        val firstMessage = agentEditMessages.first()
        // Duplicate conversation ids collapse, and first-seen order is kept.
        val conversationIds = agentEditMessages.map { it.conversationId }.distinct()

        val taskId = firstMessage.input.taskId ?: ""
        // 去掉旧的数字后缀，追加新的随机后缀
        val newTaskId = "${taskId.replace("""_\d+$""".toRegex(), "")}_${Random.nextInt(100000, 999999)}"

        // All fields except conversationIds come from the first message. extraParams passes
        // results back, so createMessages can reuse a "pre_agent_edit_id" when only one
        // conversation is involved.
        return AgentEditInputParam(
            projectId = firstMessage.projectId,
            extraParams = firstMessage.results,
            conversationIds = conversationIds,
            prompt = firstMessage.input.prompt,
            intentList = firstMessage.input.intentList,
            finalResponse = firstMessage.input.finalResponse,
            taskId = newTaskId,
            planTaskId = firstMessage.input.planTaskId,
            isUseLora = firstMessage.input.useWholeColor == true
        )
    }

}
