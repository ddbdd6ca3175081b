/*
 * Runs preset edit messages from creation to completion: it builds one message per conversation,
 * sends a batch to the server in one create request, polls each message for status, and reports
 * performance when its picture returns. createMessages and buildRequest convert between a
 * PresetEditInput and its messages. createMessageOnServer fills in face parameters, sends the
 * batch and, on success, stamps each message in createdTimes. poll copies server status, error
 * codes and the downloaded result image onto a new message. reportPictureReturn later reads that
 * stamp to time the generation and then removes it.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.messagecase

import kotlinx.serialization.json.jsonObject

import app.analytics.PerformanceReporter.reportTaskPerformance
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.OperationResult as Result
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.resource.findPresetById
import com.renvozo.picchi.businessv2.ext.getUiTitle
import com.renvozo.picchi.businessv2.ext.generateMessageId
import com.renvozo.picchi.businessv2.main.event.TaskPerformanceEventType
import com.renvozo.picchi.businessv2.main.message.CreatePresetMessageInput
import com.renvozo.picchi.businessv2.main.message.CreatePresetMessageReq
import com.renvozo.picchi.businessv2.main.message.FaceParam
import com.renvozo.picchi.businessv2.main.message.PollAgentMessageRes
import app.editmessage.AgentMessage
import app.editmessage.Conversation
import app.editmessage.FlowInputParam
import com.renvozo.picchi.businessv2.model.MessageStatus
import app.editmessage.PictureAssetBase
import app.editmessage.PresetEditInput
import app.editmessage.PresetEditMessage
import app.editmessage.PresetEditMessageInput
import app.editmessage.PresetEditMessageOutput
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import app.serializers.JsonHolder
import kotlin.time.Clock

/**
 * Being an object, its createdTimes map is a single instance shared by every message handled here.
 */
object PresetEditMessageCase : BaseMessageCase() {

    private const val TAG = "PresetEditMessageCase"

    override fun isEnabled(): Boolean = true

    /** Creation time of each message on the server, keyed by message id. */
    private val createdTimes = mutableMapOf<String, Long>()

    /** One pending preset edit message per conversation, built on its current (or current input) asset. */
    override fun createMessages(
        conversations: List<Conversation>,
        input: FlowInputParam,
        inputFromCurrent: Boolean,
    ): List<AgentMessage> {
        // Any other FlowInputParam type throws here instead of yielding no messages.
        val params = input as? PresetEditInput ?: throw IllegalArgumentException(
            "Expected PresetEditInputParam but got ${input::class.simpleName}"
        )
        // An empty conversation list gives an empty result. Input and output start on the same
        // asset, so the output shows the source until poll swaps in the downloaded result. Faces
        // stay null so that createMessageOnServer decides them.
        return conversations.map { conversation ->
            val sourceAsset = if (inputFromCurrent) {
                conversation.currentInputAsset
            } else {
                conversation.currentAsset
            }
            PresetEditMessage(
                id = generateMessageId(),
                projectId = params.projectId,
                conversationId = conversation.id,
                input = PresetEditMessageInput(asset = sourceAsset, presetId = params.presetId, faces = null),
                output = PresetEditMessageOutput(asset = sourceAsset, durationInfo = null),
                estimated = null,
                extraParams = params.extraParams,
            )
        }
    }

    /**
     * Sends every pending message in one create request, reports its timing and outcome, and
     * records a creation time for each message when it succeeds.
     */
    override suspend fun createMessageOnServer(messages: ArrayList<PendingMessage>): Result<CreateMessageRes> {
        val preset = messages.map { it.message }.filterIsInstance<PresetEditMessage>()
        // A list with any other message type throws. An empty list passes this check (0 == 0) and
        // returns the error below instead.
        require(preset.size == messages.size) { "Expected all messages to be PresetEditMessage" }
        if (preset.isEmpty()) {
            return Result.Error("No preset edit messages provided")
        }
        // The project, title and bubble flag of the whole request come from the first message
        // only.
        val primary = preset.first()
        val bubbleId = primary.extraParams?.get("bubble_id")
        // A blank title becomes null, so the request carries no title.
        val title = primary.getUiTitle()?.takeIf { !it.isBlank() }
        val projectId = primary.projectId
        val createInput = messages.map { pending ->
            val message = pending.message as PresetEditMessage
            val currentMessageId = pending.currentMessageId
            val messageIds = pending.messageIds
            val messageInput = message.input
            val assetId = messageInput.asset.id
            val messageId = message.id
            val sourceUrl = messageInput.asset.url
            val conversationId = message.conversationId
            val presetId = messageInput.presetId
            // Faces already on the input are sent as they are. Otherwise local detection runs only
            // when the preset asks for it. No detection, an empty result or a thrown exception all
            // become an empty list, so each input carries a non-null face list.
            val faceParams = messageInput.faces ?: run {
                val locallyDetected: List<FaceParam>? = if (isFaceDetectionEnabled(messageInput.presetId)) {
                    try {
                        Picchi.faceKitCore.detectFaces(messageInput.asset.path)
                            .takeIf { detected -> detected.isNotEmpty() }
                    } catch (e: Exception) {
                        // A detection failure is logged and the message is still created without
                        // faces.
                        PicchiLogger.error(TAG, "Failed to detect faces: ${e.message}")
                        null
                    }
                } else {
                    null
                }
                locallyDetected.orEmpty()
            }
            // Attachments from the previous message are forwarded only when they report themselves
            // complete; otherwise the field is null.
            val runOutput = message.previous?.attachments?.takeIf { it.isComplete() }
            CreatePresetMessageInput(
                currentMessageId = currentMessageId,
                messageIds = messageIds,
                assetId = assetId,
                messageId = messageId,
                url = sourceUrl,
                conversationId = conversationId,
                presetId = presetId,
                faces = faceParams,
                inputVisualDetection = runOutput,
            )
        }
        val request = CreatePresetMessageReq(
            extras = bubbleId?.let {
                JsonHolder.json.encodeToJsonElement(
                    MapSerializer(String.serializer(), Boolean.serializer()),
                    mapOf("is_bubble" to true)
                ).jsonObject
            },
            projectId = projectId,
            title = title,
            inputs = createInput,
        )
        // The timing covers only the network call, not the face detection done above.
        val createStart = Clock.System.now().toEpochMilliseconds()
        val result = MessageApi.createPresetMessage(request)
        val success = result is Result.SuccessResult
        // On success, only the first returned message is checked. A code is reported only when
        // that message came back FAILED with a business code. A transport error reports its
        // message text instead.
        val errorCodes = when (result) {
            is Result.SuccessResult -> {
                result.data.messages.firstOrNull()?.let { item ->
                    val code = item.businessCode
                    if (item.status == MessageStatus.FAILED.value && code != null) listOf(code.toString()) else null
                }
            }

            is Result.ErrorResult -> listOf(result.message)
        }
        val duration = Clock.System.now().toEpochMilliseconds() - createStart
        reportTaskPerformance(
            TaskPerformanceEventType.CREATE_GENERATE_TASK,
            primary,
            errorCodes,
            duration,
            preset.size,
            success,
            preset.map { it.id }
        )
        // Only a successful create stamps the messages. Without a stamp, reportPictureReturn falls
        // back to the server's total duration.
        if (success) {
            preset.forEach { message ->
                createdTimes[message.id] = Clock.System.now().toEpochMilliseconds()
            }
        }
        return result
    }

    /**
     * Whether the preset asks for local face detection; looked up in the agent presets first,
     * then the home presets.
     */
    private fun isFaceDetectionEnabled(presetId: String): Boolean {
        // A blank id cannot match a preset, so detection is off.
        if (presetId.isBlank()) return false
        val agentResourceManager = Picchi.mainCase.agentResourceManager
        // The first source that has the preset decides, even when its material disables
        // detection. For example, an agent preset without face detection stops the search even
        // if a home preset would enable it.
        agentResourceManager.presetListFlow.value.findPresetById(presetId)
            ?.let { return it.sopMaterial?.faceDetection ?: it.promptMaterial?.faceDetection ?: false }
        val homePreset = Picchi.mainCase.homeResourceManager.presetsFlow.value.firstOrNull { it.id == presetId }
        // An id found in no source, or found without any material, means no detection.
        return homePreset?.let { it.sopMaterial?.faceDetection ?: it.promptMaterial?.faceDetection } ?: false
    }

    /**
     * Reverses createMessages: it rebuilds one PresetEditInput from a batch, or returns null for
     * an empty or mixed batch.
     */
    override fun buildRequest(messages: List<AgentMessage>): FlowInputParam? {
        if (messages.isEmpty()) return null
        val presetEdits = messages.mapNotNull { it as? PresetEditMessage }
        if (presetEdits.size != messages.size) {
            PicchiLogger.verbose(TAG, "Not all messages are PresetEditMessage")
            return null
        }
        // The project, extra params and preset come from the first message. Conversation ids keep
        // first-seen order, so [a, b, a] becomes [a, b].
        val primary: PresetEditMessage = presetEdits.first()
        val conversationIds =
            presetEdits.map { message -> message.conversationId }.distinct()
        return PresetEditInput(
            projectId = primary.projectId,
            extraParams = primary.extraParams,
            conversationIds = conversationIds,
            false,
            presetId = primary.input.presetId,
            emptyList(),
        )
    }

    override suspend fun poll(message: AgentMessage): Result<PollResult> {
        val presetMessage = message as? PresetEditMessage
        if (presetMessage == null) {
            val errorMsg = "Expected PresetEditMessage but got ${message::class.simpleName}"
            // A wrong message type is reported to the driver and returned as an error rather than
            // thrown.
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to TAG,
                    "desc" to "[poll] POLL_TYPE_MISMATCH: $errorMsg, messageId=${message.id}",
                    "errorCode" to ErrorCode.POLL_TYPE_MISMATCH.value
                )
            )
            return Result.Error(
                code = ErrorCode.POLL_TYPE_MISMATCH,
                message = errorMsg
            )
        }

        val messageId = presetMessage.id
        PicchiLogger.info(TAG, "preset poll: messageId=$messageId")
        val pollResult = MessageApi.pollAgentMessageTask(messageId)
        if (pollResult is Result.ErrorResult) {
            return Result.Error(
                code = pollResult.errorCode,
                message = pollResult.message
            )
        }
        // A success without data returns the message unchanged, so nothing from this poll is
        // applied.
        val response: PollAgentMessageRes = (pollResult as Result.SuccessResult).data
            ?: return Result.Success(PollResult(updatedMessage = presetMessage, nextPollInterval = null))
        val apiStatus = response.status ?: "Unknown"
        PicchiLogger.info(TAG, "poll result, res: $response")
        val estimated = response.estimated
        val statusEnum = parseMessageStatus(apiStatus)
        val updateTime = Clock.System.now().toEpochMilliseconds()
        val previousOutput = presetMessage.output
        val previousHasDeferredDebt = presetMessage.hasDeferredDebt
        val updatedOutput = previousOutput.copy(durationInfo = response.durationInfo)
        // The server value replaces the stored flag only when present; a null keeps the previous
        // value.
        val updatedHasDeferredDebt = response.hasDeferredDebt ?: previousHasDeferredDebt
        var updatedMessage = presetMessage.copy(
            output = updatedOutput,
            estimated = estimated,
            updateTime = updateTime,
            status = statusEnum,
            hasDeferredDebt = updatedHasDeferredDebt,
        )
        if (updatedMessage.hasDeferredDebt != previousHasDeferredDebt) {
            PicchiLogger.debug(
                TAG,
                "Preset deferred debt changed: messageId=${presetMessage.id}, hasDeferredDebt=${updatedMessage.hasDeferredDebt}"
            )
        }
        // Progress is computed after status, estimate and update time are applied, so it reflects
        // this poll's values.
        val progress = calculateProgress(updatedMessage)
        updatedMessage = updatedMessage.copy(progress = progress)
        var asset: PictureAssetBase? = null
        val result = response.generateTaskResult
        // Without a task result, the status and timing updates are kept, but no error code or
        // asset is set.
        if (result == null) {
            val state = PollResult(
                updatedMessage = updatedMessage,
                nextPollInterval = null
            )
            return Result.Success(state)
        }
        val code = result.businessCode
        var updatedOutput2 = updatedMessage.output
        var updatedStatus = updatedMessage.status
        var updatedErrorCode = updatedMessage.errorCode
        // The server code becomes the message's error code only for a FAILED status whose code
        // differs from the success value. A FAILED message carrying the success code keeps its old
        // error code.
        if (updatedStatus == MessageStatus.FAILED && code != ErrorCode.SUCCESS.value) {
            updatedErrorCode = ErrorCode.fromServerCode(code)
        }
        // A SUCCESS with an empty image URL keeps the source asset and the SUCCESS status.
        val shouldDownload = updatedMessage.status == MessageStatus.SUCCESS && result.lastImageUrl.isNotEmpty()
        if (shouldDownload) {
            val assetResult = downloadPictureAssetWithRetry(
                result.lastImageUrl,
                updatedMessage.projectId,
                updatedMessage.conversationId,
                TAG,
                message
            )
            if (assetResult is Result.SuccessResult) {
                updatedOutput2 = updatedOutput2.copy(asset = assetResult.data)
                PicchiLogger.info(TAG, "Downloaded preset edit result: ${assetResult.data.url}")
            } else {
                PicchiLogger.error(TAG, "Failed to download image: ${(assetResult as Result.ErrorResult).message}")
                // A failed download turns a server success into FAILED with SYSTEM_ERROR, so the
                // message never shows success without its image.
                updatedStatus = MessageStatus.FAILED
                updatedErrorCode = ErrorCode.SYSTEM_ERROR
            }
        }

        updatedMessage = updatedMessage.copy(
            output = updatedOutput2,
            status = updatedStatus,
            errorCode = updatedErrorCode
        )
        // Every result returned by this method leaves nextPollInterval null.
        val state = PollResult(
            updatedMessage = updatedMessage,
            nextPollInterval = null
        )
        return Result.Success(state)
    }

    /**
     * Reports effect, audit and polling performance once a message has ended in SUCCESS or FAILED.
     */
    override fun reportPictureReturn(message: AgentMessage, returnCode: Int) {
        super.reportPictureReturn(message, returnCode)
        val leaf = message as? PresetEditMessage ?: return
        // The same succeed value of 1 goes to all three reports, whatever the status or return
        // code.
        val succeed: Int? = 1
        val status = leaf.status
        val messageId = leaf.id
        // Messages that are still pending or running report nothing beyond the base class call.
        if (status != MessageStatus.SUCCESS && status != MessageStatus.FAILED) return
        // A non-zero return code takes precedence: returnCode 3 on a FAILED message reports ["3"],
        // not the message's own error code. A SUCCESS with return code 0 reports null.
        val errorCodes = if (returnCode != 0) {
            listOf(returnCode.toString())
        } else if (status == MessageStatus.FAILED) {
            leaf.errorCode?.let {
                listOf(it.value.toString())
            }
        } else {
            null
        }
        reportTaskPerformance(TaskPerformanceEventType.EFFECT_FINISH, leaf, errorCodes, null, succeed)
        reportTaskPerformance(
            TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH,
            leaf,
            errorCodes,
            null,
            succeed
        )
        // The local stamp measures the time from the end of the create call to now. Without one,
        // the server's total generation duration is used, which may itself be null.
        val createTime = createdTimes[messageId]
        val duration = if (createTime != null) {
            Clock.System.now().toEpochMilliseconds() - createTime
        } else {
            leaf.output.durationInfo?.generateTotalDuration
        }
        reportTaskPerformance(
            TaskPerformanceEventType.POLLING_GENERATE_TASK,
            leaf,
            errorCodes,
            duration,
            succeed
        )
        // Removing the stamp means a second report for the same id falls back to the server
        // duration.
        createdTimes.remove(messageId)
    }
}
