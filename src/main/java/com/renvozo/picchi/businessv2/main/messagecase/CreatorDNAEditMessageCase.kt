@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.messagecase

import app.editmessage.AgentMessage
import app.editmessage.Conversation
import app.editmessage.CreatorDNAEditInputParam
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.CreatorDNAEditMessageInput
import app.editmessage.CreatorDNAEditMessageOutput
import app.editmessage.FlowInputParam
import app.editmessage.PictureAssetBase
import com.renvozo.picchi.basic.OperationResult as Result
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.ext.generateMessageId
import com.renvozo.picchi.businessv2.ext.getUiTitle
import com.renvozo.picchi.businessv2.main.message.CreateCreatorDNAMessageInput
import com.renvozo.picchi.businessv2.main.message.CreateCreatorDNAMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import kotlin.time.Clock

/** The Creator DNA edit (a creator's look applied to the user's picture): one message per conversation. */
object CreatorDNAEditMessageCase : BaseMessageCase() {

    private const val TAG = "CreatorDNAEditMessageCase"

    override fun isEnabled(): Boolean = true

    override fun createMessages(
        conversations: List<Conversation>,
        inputParam: FlowInputParam,
        canRetry: Boolean,
    ): List<AgentMessage> {
        val params = inputParam as? CreatorDNAEditInputParam ?: throw IllegalArgumentException(
            "Expected CreatorDNAEditInputParam but got ${inputParam::class.simpleName}"
        )
        return conversations.map { conversation ->
            val sourceAsset = if (canRetry) conversation.currentInputAsset else conversation.currentAsset
            // Faces are given per conversation; a conversation without an entry sends none.
            val face = params.faceParams.firstOrNull { it.conversationId == conversation.id }
            CreatorDNAEditMessage(
                id = generateMessageId(),
                projectId = params.projectId,
                conversationId = conversation.id,
                input = CreatorDNAEditMessageInput(
                    sourceAsset, params.resourceId, params.type, face?.faces.orEmpty(), face?.faceIndex.orEmpty()
                ),
                output = CreatorDNAEditMessageOutput(sourceAsset, null),
                extraParams = params.extraParams?.toMutableMap(),
                // retryable is the deferred-debt flag: owed as the look's param says until the server answers.
                retryable = params.hasDeferredDebt,
            )
        }
    }

    override suspend fun createMessageOnServer(messages: ArrayList<PendingMessage>): Result<CreateMessageRes> {
        val dna = messages.map { it.message }.filterIsInstance<CreatorDNAEditMessage>()
        if (dna.isEmpty() || dna.size != messages.size) {
            return Result.Error("Expected CreatorDNAEditMessage only")
        }
        val primary = dna.first()
        val inputs = messages.map { pending ->
            val message = pending.message as CreatorDNAEditMessage
            CreateCreatorDNAMessageInput(
                currentMessageId = pending.currentMessageId,
                messageIds = pending.messageIds,
                messageId = message.id,
                url = message.input.asset.url,
                conversationId = message.conversationId,
                resourceId = message.input.resourceId,
                type = message.input.type,
                inputVisualDetection = message.detection,
                faces = message.input.faces,
                faceIndex = message.input.faceIndex,
            )
        }
        val request = CreateCreatorDNAMessageReq(
            projectId = primary.projectId,
            inputs = inputs,
            title = primary.getUiTitle()?.takeIf { it.isNotBlank() },
            abCode = primary.extraParams?.get("ab_code")?.toIntOrNull(),
        )
        return MessageApi.createCreatorDNAMessage(request)
    }

    override fun buildRequest(messages: List<AgentMessage>): FlowInputParam? {
        val dna = messages.filterIsInstance<CreatorDNAEditMessage>()
        if (dna.isEmpty() || dna.size != messages.size) return null
        val primary = dna.first()
        return CreatorDNAEditInputParam(
            projectId = primary.projectId,
            extraParams = primary.extraParams,
            conversationIds = dna.map { it.conversationId }.distinct().toMutableList(),
            resourceId = primary.input.resourceId,
            type = primary.input.type,
            hasDeferredDebt = dna.any { it.retryable == true },
        )
    }

    override suspend fun poll(message: AgentMessage): Result<PollResult> {
        val dnaMessage = message as? CreatorDNAEditMessage
            ?: return Result.Error(ErrorCode.POLL_TYPE_MISMATCH, "Expected CreatorDNAEditMessage but got ${message::class.simpleName}")
        val pollResult = MessageApi.pollAgentMessageTask(dnaMessage.id)
        if (pollResult is Result.ErrorResult) return Result.Error(pollResult.errorCode, pollResult.message)
        val response = (pollResult as Result.SuccessResult).data
            ?: return Result.Success(PollResult(updatedMessage = dnaMessage, nextPollInterval = null))
        val status = parseMessageStatus(response.status ?: "Unknown")
        val taskResult = response.generateTaskResult
        var updated = dnaMessage.copy(
            status = status,
            updatedAt = Clock.System.now().epochSeconds,
            // retryable is this message's deferred-debt flag: the poll's value wins when given.
            retryable = response.hasDeferredDebt ?: dnaMessage.retryable,
            output = dnaMessage.output.copy(durationInfo = response.durationInfo),
            errorCode = if (status == MessageStatus.FAILED && taskResult != null && taskResult.businessCode != ErrorCode.SUCCESS.value) {
                ErrorCode.fromServerCode(taskResult.businessCode)
            } else {
                dnaMessage.errorCode
            },
        )
        if (status == MessageStatus.SUCCESS && taskResult != null && taskResult.lastImageUrl.isNotEmpty()) {
            val asset = downloadPictureAssetWithRetry(taskResult.lastImageUrl, updated.projectId, updated.conversationId, TAG, message)
            updated = if (asset is Result.SuccessResult) {
                updated.copy(output = updated.output.copy(asset = asset.data as PictureAssetBase))
            } else {
                updated.copy(status = MessageStatus.FAILED, errorCode = ErrorCode.SYSTEM_ERROR)
            }
        }
        return Result.Success(PollResult(updatedMessage = updated, nextPollInterval = null))
    }
}
