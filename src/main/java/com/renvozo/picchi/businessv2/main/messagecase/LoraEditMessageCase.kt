@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.messagecase

import app.editmessage.AgentMessage
import app.editmessage.Conversation
import app.editmessage.FlowInputParam
import app.editmessage.LoraEditInputParam
import app.editmessage.LoraEditMessage
import app.editmessage.LoraEditMessageInput
import app.editmessage.LoraEditMessageOutput
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult as Result
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraItem
import com.renvozo.picchi.businessv2.ext.generateMessageId
import com.renvozo.picchi.businessv2.main.message.CreateLoraMessageInput
import com.renvozo.picchi.businessv2.main.message.CreateLoraMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.businessv2.main.message.FaceParam
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import kotlin.time.Clock

/** The LoRA (personal model) edit: one message per conversation, created and polled on the LoRA routes. */
object LoraEditMessageCase : BaseMessageCase() {

    private const val TAG = "LoraEditMessageCase"

    /** A picture to look for faces in: [key] names it in the result, [path] is the local file. */
    data class LoraDetectInputParam(val key: String, val path: String)

    /** The faces found in one picture. */
    data class LoraDetectResult(val faces: List<FaceParam>)

    /** What an agent edit that uses the LoRA sends: the model's file, faces per picture, colour, train task. */
    data class LoraParams(
        val fileId: Long,
        val faces: Map<String, List<FaceParam>>,
        val useColor: Boolean,
        val taskId: String,
    )

    /** Detects the faces of each picture locally; a picture whose detection fails gets no faces. */
    fun detectFaces(params: List<LoraDetectInputParam>, loraItem: LoraItem): Map<String, LoraDetectResult> =
        params.associate { param ->
            val faces = try {
                Picchi.faceKitCore.detectFaces(param.path)
            } catch (e: Exception) {
                PicchiLogger.error(TAG, "Failed to detect faces: ${e.message}")
                emptyList()
            }
            param.key to LoraDetectResult(faces)
        }

    private fun findLora(loraId: Long): LoraItem? = Picchi.mainCase.loraManager.findTaskById(loraId)

    override fun isEnabled(): Boolean = true

    override fun createMessages(
        conversations: List<Conversation>,
        inputParam: FlowInputParam,
        canRetry: Boolean,
    ): List<AgentMessage> {
        val params = inputParam as? LoraEditInputParam ?: throw IllegalArgumentException(
            "Expected LoraEditInputParam but got ${inputParam::class.simpleName}"
        )
        val loraItem = findLora(params.loraId)
        return conversations.map { conversation ->
            val sourceAsset = if (canRetry) conversation.currentInputAsset else conversation.currentAsset
            LoraEditMessage(
                id = generateMessageId(),
                projectId = params.projectId,
                conversationId = conversation.id,
                input = LoraEditMessageInput(sourceAsset, params.loraId, loraItem?.getThumbnailUrl().orEmpty(), loraItem?.useWholeColor ?: false),
                output = LoraEditMessageOutput(sourceAsset, sourceAsset, null),
                results = params.extraParams,
                summary = null,
            )
        }
    }

    override suspend fun createMessageOnServer(messages: ArrayList<PendingMessage>): Result<CreateMessageRes> {
        val lora = messages.map { it.message }.filterIsInstance<LoraEditMessage>()
        if (lora.isEmpty() || lora.size != messages.size) {
            return Result.Error("Expected LoraEditMessage only")
        }
        val loraItem = findLora(lora.first().input.loraId)
            ?: return Result.Error(ErrorCode.UNDEFINED, "No lora for id ${lora.first().input.loraId}")
        val inputs = messages.map { pending ->
            val message = pending.message as LoraEditMessage
            CreateLoraMessageInput(
                currentMessageId = pending.currentMessageId,
                messageIds = pending.messageIds,
                useColor = message.input.useColor,
                assetId = message.input.asset.id,
                messageId = message.id,
                url = message.input.asset.url,
                conversationId = message.conversationId,
                fileId = loraItem.getFileIdValue(),
                loraThumbUrl = message.input.loraThumbUrl,
            )
        }
        return MessageApi.createLoraMessage(CreateLoraMessageReq(lora.first().projectId, inputs, loraItem.taskId))
    }

    override fun buildRequest(messages: List<AgentMessage>): FlowInputParam? {
        val lora = messages.filterIsInstance<LoraEditMessage>()
        if (lora.isEmpty() || lora.size != messages.size) return null
        val primary = lora.first()
        return LoraEditInputParam(
            projectId = primary.projectId,
            extraParams = primary.results,
            conversationIds = lora.map { it.conversationId }.distinct(),
            isForceReplaceCurMessage = false,
            loraId = primary.input.loraId,
        )
    }

    override suspend fun poll(message: AgentMessage): Result<PollResult> {
        val loraMessage = message as? LoraEditMessage
            ?: return Result.Error(ErrorCode.POLL_TYPE_MISMATCH, "Expected LoraEditMessage but got ${message::class.simpleName}")
        val pollResult = MessageApi.pollLoraMessageTask(loraMessage.id)
        if (pollResult is Result.ErrorResult) return Result.Error(pollResult.errorCode, pollResult.message)
        val response = (pollResult as Result.SuccessResult).data
        val status = parseMessageStatus(response.status ?: "Unknown")
        var updated = loraMessage.copy(
            status = status,
            updatedAt = Clock.System.now().epochSeconds,
            output = loraMessage.output.copy(durationInfo = response.durationInfo),
            errorCode = if (status == MessageStatus.FAILED) response.errorCode?.let { ErrorCode.fromServerCode(it) } else loraMessage.errorCode,
        )
        updated = updated.copy(progress = calculateProgress(updated))
        if (status == MessageStatus.SUCCESS && response.url.isNotEmpty()) {
            val asset = downloadPictureAssetWithRetry(response.url, updated.projectId, updated.conversationId, TAG, message)
            // The whole-colour render (color_url) is the one shown when the model's colour is on (getFaceSource).
            val colored = response.colorUrl.takeIf { it.isNotEmpty() && it != response.url }
                ?.let { downloadPictureAssetWithRetry(it, updated.projectId, updated.conversationId, TAG, message) } ?: asset
            updated = if (asset is Result.SuccessResult && colored is Result.SuccessResult) {
                updated.copy(output = updated.output.copy(asset = asset.data as app.editmessage.PictureAssetBase, assetWithColor = colored.data))
            } else {
                updated.copy(status = MessageStatus.FAILED, errorCode = ErrorCode.SYSTEM_ERROR)
            }
        }
        return Result.Success(PollResult(updatedMessage = updated, nextPollInterval = null))
    }
}
