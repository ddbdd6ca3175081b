/*
 * Drives makeup edit messages through their lifecycle. buildRequest folds a batch of messages into
 * one MakeupEditInputParam, createMessages expands such a param into one message per conversation,
 * createMessageOnServer submits a batch in a single request, and poll refreshes one message from
 * the server, downloading the result image on success. Start times recorded after a successful
 * create live in startTimes and are consumed by reportPictureReturn, so a measured duration exists
 * only when the create precedes the final report. Each stage sends task performance events to
 * PerformanceReporter.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.messagecase

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.OperationResult as Result
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.ext.generateMessageId
import com.renvozo.picchi.businessv2.main.event.TaskPerformanceEventType
import com.renvozo.picchi.businessv2.main.message.CreateMakeupSyncMessageInput
import com.renvozo.picchi.businessv2.main.message.CreateMakeupSyncMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import kotlin.time.Clock
import app.analytics.PerformanceReporter
import app.editmessage.AgentMessage
import app.editmessage.FlowInputParam
import app.editmessage.Conversation
import app.editmessage.CreatorDnaFaceInputParam
import app.editmessage.MakeupEditInputParam
import app.editmessage.MakeupEditMessage
import app.editmessage.MakeupEditMessageInput
import app.editmessage.MakeupEditMessageOutput

/**
 * Creates makeup edit messages, submits them to the server, polls their state
 * and reports task performance events for them.
 */
object MakeupEditMessageCase : BaseMessageCase() {

    /**
     * Constant flag, so isEnabled always returns true.
     */
    private val ENABLED = true

    // Submission time (epoch millis) of each message, keyed by message id
    private val startTimes = mutableMapOf<String, Long>()

    override fun isEnabled(): Boolean = ENABLED

    /**
     * Returns null for an empty list or when any message is not a MakeupEditMessage. Project,
     * extra params and lookId come from the first message only. Conversation ids are
     * de-duplicated, but faceParams keeps one entry per message, so two messages of one
     * conversation give one id and two face entries.
     */
    override fun buildRequest(messages: List<AgentMessage>): FlowInputParam? {
        if (messages.isEmpty()) return null

        val makeupMessages = messages.filterIsInstance<MakeupEditMessage>()
        if (makeupMessages.size != messages.size) {
            PicchiLogger.warn("MakeupEditMessageCase", "Not all messages are MakeupEditMessage")
            return null
        }

        val first = makeupMessages.first()

        return MakeupEditInputParam(
            projectId = first.projectId,
            extraParams = first.extraParams,
            conversationIds = makeupMessages.map { it.conversationId }.distinct(),
            lookId = first.input.lookId,
            faceParams = makeupMessages.map { msg ->
                CreatorDnaFaceInputParam(
                    conversationId = msg.conversationId,
                    faces = msg.input.faces,
                    faceIndex = msg.input.faceIndex,
                )
            },
        )
    }

    /**
     * After the base report, a SUCCESS or FAILED makeup message sends three events sharing one
     * error list. A non-zero effectCnt takes precedence; otherwise a FAILED message contributes
     * its errorCode value, and a SUCCESS with effectCnt 0 reports no error. Example: FAILED,
     * effectCnt 0, errorCode value 5 gives ["5"]; effectCnt 3 gives ["3"] for either status.
     */
    override fun reportPictureReturn(message: AgentMessage, effectCnt: Int) {
        super.reportPictureReturn(message, effectCnt)

        if (message !is MakeupEditMessage) return

        // Every other status falls through to the empty branch and reports nothing.
        when (message.status) {
            MessageStatus.SUCCESS, MessageStatus.FAILED -> {
                val errorCodes = when {
                    effectCnt != 0 -> listOf(effectCnt.toString())
                    message.status == MessageStatus.FAILED -> {
                        val code = message.errorCode?.value
                        if (code != null) listOf(code.toString()) else null
                    }
                    else -> null
                }
                PerformanceReporter.reportTaskPerformance(
                    TaskPerformanceEventType.EFFECT_FINISH,
                    message,
                    error = errorCodes,
                    time = null,
                    imageNum = 1
                )
                PerformanceReporter.reportTaskPerformance(
                    TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH,
                    message,
                    error = errorCodes,
                    time = null,
                    imageNum = 1
                )

                // remove both reads and drops the entry, so a second report for the same id falls
                // back to the server duration. Example: created at 1000 ms and reported at 4500 ms
                // gives 3500; with no entry, generateTotalDuration from the last poll is used,
                // which may itself be null.
                val startTime = startTimes.remove(message.id)
                val duration = startTime?.let {
                    Clock.System.now().toEpochMilliseconds() - it
                } ?: message.output.durationInfo?.generateTotalDuration

                PerformanceReporter.reportTaskPerformance(
                    TaskPerformanceEventType.POLLING_GENERATE_TASK,
                    message,
                    error = errorCodes,
                    time = duration,
                    imageNum = 1
                )
            }
            else -> {}
        }
    }

    /**
     * Throws IllegalArgumentException when input is another param type or lookId is blank. Each
     * conversation gets a message with a fresh id. useInputAsset picks currentInputAsset over
     * currentAsset, and the same asset seeds the output until poll replaces it.
     */
    override fun createMessages(
        conversations: List<Conversation>,
        input: FlowInputParam,
        useInputAsset: Boolean
    ): List<AgentMessage> {
        val makeupInput = input as? MakeupEditInputParam
            ?: throw IllegalArgumentException("Expected MakeupEditInputParam but got ${input::class.simpleName}")
        require(makeupInput.lookId.isNotBlank()) { "Makeup lookId must not be blank" }
        return conversations.map { conversation ->
            val asset = if (useInputAsset) {
                conversation.currentInputAsset
            } else {
                conversation.currentAsset
            }
            // Only the first face entry for this conversation is used; a conversation without one
            // gets empty faces and faceIndex lists.
            val faceParams =
                makeupInput.faceParams.firstOrNull { it.conversationId == conversation.id }
            val faces = faceParams?.faces ?: emptyList()
            val faceIndex = faceParams?.faceIndex ?: emptyList()

            MakeupEditMessage(
                id = generateMessageId(),
                projectId = makeupInput.projectId,
                conversationId = conversation.id,
                input = MakeupEditMessageInput(
                    asset = asset,
                    lookId = makeupInput.lookId,
                    faces = faces,
                    faceIndex = faceIndex,
                ),
                output = MakeupEditMessageOutput(asset = asset, durationInfo = null),
                extraParams = makeupInput.extraParams,
            )
        }
    }


    /**
     * Sends all pending messages in one request and returns the API result unchanged. require
     * throws when any pending message is not a MakeupEditMessage, so the ErrorResult below is
     * reached only for an empty list.
     */
    override suspend fun createMessageOnServer(
        messages: ArrayList<PendingMessage>
    ): Result<CreateMessageRes> {
        val validMessages = messages.mapNotNull { (it.message as? MakeupEditMessage) }
        require(validMessages.size == messages.size) { "Expected all messages to be MakeupEditMessage" }
        if (validMessages.isEmpty()) return Result.ErrorResult("No Makeup edit messages provided")
        val first = messages.first().message as MakeupEditMessage
        val projectId = first.projectId
        // The trimmed project_title extra of the first message names the project; a missing or
        // whitespace-only value falls back to "Makeup".
        val projectName = first.extraParams?.get("project_title")?.trim()?.takeIf { it.isNotEmpty() } ?: "Makeup"
        val msgList = messages.map { pendingMsg ->
            val message = pendingMsg.message as MakeupEditMessage
            val input = message.input
            // The previous message's attachments are sent as inputVisualDetection only when
            // isComplete() holds, otherwise null.
            CreateMakeupSyncMessageInput(
                conversationId = message.conversationId,
                currentMessageId = pendingMsg.currentMessageId,
                lookId = input.lookId,
                messageId = message.id,
                messageIds = pendingMsg.messageIds,
                url = input.asset.url,
                inputVisualDetection = message.previous?.attachments?.takeIf { it.isComplete() },
                faces = input.faces,
                faceIndex = input.faceIndex
            )
        }
        val req = CreateMakeupSyncMessageReq(messageList = msgList, projectId = projectId, projectName = projectName)
        // The timer spans only the network call, and the elapsed milliseconds become the
        // CREATE_GENERATE_TASK time.
        val startTime = Clock.System.now().toEpochMilliseconds()
        val result = MessageApi.createMakeupSyncMessage(req)
        val isSuccess = result is Result.SuccessResult
        // On success only the first returned message is checked: a FAILED status with a business
        // code yields that code; an error result yields its message.
        val errorCodes = when (result) {
            is Result.SuccessResult -> {
                result.data.messages.firstOrNull()
                    ?.takeIf { it.status == MessageStatus.FAILED.value && it.businessCode != null }?.let { code ->
                        listOf(code.businessCode.toString())
                    }
            }
            is Result.ErrorResult -> {listOf(result.message)}
        }
        PerformanceReporter.reportTaskPerformance(
            type = TaskPerformanceEventType.CREATE_GENERATE_TASK,
            message = validMessages.first(),
            error = errorCodes,
            time = Clock.System.now().toEpochMilliseconds() - startTime,
            imageNum = validMessages.size,
            isSuccess = isSuccess,
            taskIds = validMessages.map { it.id }
            )
        // Start times are stored only after a successful create; reportPictureReturn later
        // subtracts them to get the generation duration.
        if (isSuccess) {
            validMessages.forEach { startTimes[it.id] = Clock.System.now().toEpochMilliseconds() }
        }
        return result
    }

    /**
     * Polls the server for the state of a makeup edit message.
     *
     * When the task succeeded with a result image URL, the image is downloaded into the
     * output asset; a failed download marks the message as FAILED with SYSTEM_ERROR.
     */
    override suspend fun poll(
        message: AgentMessage
    ): Result<PollResult> {
        // A message of another type is reported to the driver with POLL_TYPE_MISMATCH and returned
        // as an error, with no network call.
        val makeupMessage = message as? MakeupEditMessage ?: run {
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "MakeupEditMessageCase",
                    "desc" to "[poll] POLL_TYPE_MISMATCH: Expected MakeupEditMessage but got ${message::class.simpleName}, messageId=${message.id}",
                    "errorCode" to ErrorCode.POLL_TYPE_MISMATCH.value,
                )
            )
            return Result.ErrorResult(
                ErrorCode.POLL_TYPE_MISMATCH,
                "Expected MakeupEditMessage but got ${message::class.simpleName}"
            )
        }
        val pollResult = MessageApi.pollAgentMessageTask(makeupMessage.id)
        return when (pollResult) {
            is Result.ErrorResult -> Result.ErrorResult(
                pollResult.errorCode,
                pollResult.message
            )
            is Result.SuccessResult -> {
                // An empty poll answer leaves the message as it is, as the other cases do.
                val poll = pollResult.data
                    ?: return Result.Success(PollResult(updatedMessage = makeupMessage, nextPollInterval = null))
                val createTime = poll.createdAt
                val rawStatus = poll.status
                // A null status is passed to parseMessageStatus as the literal "Unknown".
                val nextStatus: MessageStatus = parseMessageStatus(rawStatus ?: "Unknown")
                // updateTime is in epoch seconds, unlike the milliseconds kept in startTimes.
                val updateSeconds = Clock.System.now().epochSeconds
                val nextOutput = makeupMessage.output.copy(
                    durationInfo = poll.durationInfo
                )
                // A null hasDeferredDebt in the answer keeps the message's previous value.
                val nextHasDeferredDebt = poll.hasDeferredDebt ?: makeupMessage.hasDeferredDebt
                // Progress is computed from the already updated copy, so calculateProgress sees
                // the new status and times.
                val updatedMessage = makeupMessage.copy(
                    output = nextOutput,
                    createTime = createTime,
                    updateTime = updateSeconds,
                    status = nextStatus,
                    hasDeferredDebt = nextHasDeferredDebt
                ).let { base ->
                    base.copy(progress = calculateProgress(base))
                }
                val state = poll.generateTaskResult
                // These locals start from the polled message, may be overridden by the task result
                // and the download below, and are merged in one final copy.
                var stateStatus = updatedMessage.status
                var stateErrorCode = updatedMessage.errorCode
                var stateOutput = updatedMessage.output
                // The server code replaces the message's error code only when the status is FAILED
                // and the code is present and differs from SUCCESS.
                if (stateStatus == MessageStatus.FAILED && state?.errorCode != null && state.errorCode != ErrorCode.SUCCESS.value) {
                    stateErrorCode = ErrorCode.fromServerCode(state.errorCode)
                }
                // Without a result URL, a SUCCESS message keeps its current output asset and no
                // download runs.
                val resultUrl = state?.lastImageUrl ?: ""
                if (stateStatus == MessageStatus.SUCCESS && resultUrl.isNotEmpty()) {
                    // On success the downloaded asset replaces the output asset; the other fields
                    // of the output stay as polled.
                    when (
                        val downloadResult = downloadPictureAssetWithRetry(
                            url = resultUrl,
                            projectId = updatedMessage.projectId,
                            conversationId = updatedMessage.conversationId,
                            tag = "MakeupEditMessageCase",
                            message = updatedMessage
                        )
                    ) {
                        is Result.SuccessResult -> {
                            stateOutput = stateOutput.copy(asset = downloadResult.data)
                        }
                        is Result.ErrorResult -> {
                            stateStatus = MessageStatus.FAILED
                            stateErrorCode = ErrorCode.SYSTEM_ERROR
                            PicchiLogger.warn(
                                "MakeupEditMessageCase",
                                "Failed to download image: ${downloadResult.message}"
                            )
                        }
                    }
                }
                // nextPollInterval is null on every path that returns a PollResult.
                val finalMessage = updatedMessage.copy(
                    status = stateStatus,
                    errorCode = stateErrorCode,
                    output = stateOutput
                )
                Result.Success(
                    PollResult(finalMessage, null)
                )
            }
        }
    }
}
