package com.renvozo.picchi.businessv2.main.message

import app.serializers.JsonHolder
import app.editmessage.AgentMessage
import app.editmessage.Conversation
import app.editmessage.InitialMessage
import app.editmessage.AldeDexMessage
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.OperationResult.ErrorResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult2
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.guest.getGuestId
import com.renvozo.picchi.businessv2.main.conversation.MessageSyncState
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.db.MessageRecord
import com.renvozo.picchi.foundation.db.dao.MessageDao
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

object MessageRepo : VersionRepository(){

    /**
     * 保存输出检测结果到数据库，并单独同步 outputVisualDetection 到服务端
     * 用于直接更新已存在消息的检测结果
     * 
     * 执行顺序：
     * 1. 先保存到本地数据库
     * 2. 消息已在服务端创建时，再通过网络更新 outputVisualDetection（失败只记录日志）
     * 
     * @param message 包含检测结果和/或人脸检测快照的消息
     * @param includeDetection 是否保存已完成的检测结果
     * @param includeSnapshot 是否保存人脸检测快照
     * @return 没有可保存内容、本地不存在该消息或本地保存失败时返回 false
     */
    suspend fun saveOutputDetectionResult(
        message: AgentMessage,
        includeDetection: Boolean,
        includeSnapshot: Boolean
    ): Boolean {
        // An incomplete detection counts as nothing to save, even when includeDetection is true.
        val detectionToSave = message.attachments?.takeIf { includeDetection && it.isComplete() }
        val snapshotToSave = message.metadata?.takeIf { includeSnapshot }
        if (detectionToSave == null && snapshotToSave == null) {
            return false
        }

        // This is read before any save, so a missing local message returns false with nothing
        // written.
        val localMessage = MessageDao.getMessageById(message.id) ?: return false

        if (detectionToSave != null) {
            val saved = saveMessage(message)
            if (!saved) {
                return false
            }
        }

        if (snapshotToSave != null) {
            val saved = saveModel(message)
            if (!saved) {
                return false
            }
        }

        // The sync state comes from the record read before saving. A message not yet created on
        // the server has nothing to update remotely, so the call succeeds once local storage is
        // done.
        if (localMessage.syncState.toInt() == MessageSyncState.NOT_CREATED.value) {
            return true
        }

        // Only the detection result is sent to the server. A snapshot-only save never leaves the
        // device.
        if (detectionToSave == null) {
            return true
        }

        val updateReq = UpdateMessagesReq(

            listOf(UpdateMessageItem(
                messageId = message.id,
                projectId = message.projectId,
                outputVisualDetection = detectionToSave
            ))
        )

        val updateResult = MessageApi.updateMessage(updateReq)
        // A failed remote update is only logged. The result stays true because the local data is
        // already saved.
        when (updateResult) {
            is SuccessResult2 -> Unit
            is ErrorResult -> {
                PicchiLogger.verbose(
                    "MessageRepo",
                    "Failed to sync optional output detection result for ${message.id}: ${updateResult.message}"
                )
            }
        }

        return true
    }
    
    /**
     * 保存原生编辑消息
     * 只用于保存原生编辑消息
     * 
     * 逻辑：
     * 1. 调用创建消息接口到服务器
     * 2. 保存消息到数据库（保持与创建结果一致）
     * 3. 检测结果已完成时，再单独保存检测结果
     * 4. 返回处理结果
     * 
     * @param nativeMessage AldeDexMessage 对象
     * @param conversation Conversation 对象，用于获取 currentMessageId 和 messageIds
     * @return OperationResult<Boolean> 返回处理结果
     */
    suspend fun syncAndSaveNativeMessage(
        nativeMessage: AldeDexMessage,
        conversation: Conversation?
    ): OperationResult<Boolean> {
        // A null conversation fails before any network call or database access.
        if (conversation == null) {
            return ErrorResult(ErrorCode.SYSTEM_ERROR, "not conversation")
        }
        // 1. 调用创建消息接口到服务器
        val projectId = nativeMessage.projectId
        val payload = nativeMessage.input
        val createInput = CreateAldeDexMessageInput(
            conversationId = conversation.currentMessageId,
            history = conversation.messageIds,
            inputImageAssetScid = payload.asset.assetId,
            messageId = nativeMessage.messageId,
            inputImageUrl = payload.asset.url,
            instructionId = nativeMessage.conversationId,
            params = payload.params,
            mask = nativeMessage.extras?.takeIf { it.isNotEmpty() }?.let {
                // Null or empty extras send a null mask. Otherwise the map is sent as a JSON
                // object of string values.
                JsonHolder.json.encodeToJsonElement(
                    MapSerializer(String.serializer(), String.serializer()),
                    it
                )
            }
        )
        val createMessagesReq = CreateAldeDexMessageReq(
            studioProjectId = projectId,
            messages = listOf(createInput)
        )
        
        val createResult = MessageApi.createAldeDexMessage(createMessagesReq)
        // On a server failure the method returns before any database write, so no local record is
        // created or changed.
        if (createResult is ErrorResult) {
            PicchiLogger.warn("MessageRepo", "Failed to create native edit message on server: ${createResult.message}")
            return ErrorResult(createResult.errorCode, createResult.message)
        }

        // 2. 保存消息到数据库（保持与创建结果一致）
        //    如果 nativeMessage.options 为空，则保留数据库中已有的快照。
        val existingSnapshot = MessageDao.getMessageById(nativeMessage.messageId)?.outputFaceDetectionSnapshot
        // The record is marked SYNCED only because the server create above succeeded.
        val messageRecord = MessageRecord(
            messageId = nativeMessage.messageId,
            guestId = getGuestId(),
            sessionId = nativeMessage.conversationId,
            status = nativeMessage.status.value,
            input = JsonHolder.json.encodeToString(JsonElement.serializer(), nativeMessage.input.encode()),
            output = JsonHolder.json.encodeToString(JsonElement.serializer(), nativeMessage.output.encode()),
            tools = nativeMessage.type.value,
            extras = JsonHolder.json.encodeToString(MapSerializer(String.serializer(), String.serializer()), nativeMessage.extras ?: emptyMap()),
            captionGenerated = false,
            errorCode = (nativeMessage.errorCode?.value ?: 0),
            errorMessage = nativeMessage.errorMessage ?: "",
            createdAt = nativeMessage.createdAt,
            updatedAt = nativeMessage.updatedAt,
            hasDraftResut  = true,
            syncState = MessageSyncState.SYNCED.value.toLong(),
            outputFaceDetectionSnapshot = nativeMessage.options?.let {
                JsonHolder.json.encodeToString(OutputFaceDetectionSnapshot.serializer(), it)
            } ?: existingSnapshot
        )

        val saved = MessageDao.insertOrReplaceMessage(messageRecord)
        if (!saved) {
            PicchiLogger.warn("MessageRepo", "Failed to save message to database: messageId=${nativeMessage.messageId}")
            return ErrorResult(ErrorCode.SYSTEM_ERROR, "Failed to save message to database")
        }

        // The boolean from saveMessage is ignored. A failure here still ends in
        // SuccessResult2(true).
        if (nativeMessage.result?.isComplete() == true) {
            saveMessage(nativeMessage)
        }
        return SuccessResult2(true)
    }

    /**
     * 批量同步已完成的初始检测结果到服务端
     * 没有需要同步的消息时返回 true，同步失败只记录日志并返回 false
     */
    suspend fun syncInitialVisualDetections(
        messages: List<InitialMessage>
    ): Boolean {
        // Only messages whose uploadInfo is complete are sent, all in one request.
        val updateItems = messages
            .filter { it.uploadInfo?.isComplete() == true }
            .map { message ->
                val visualDetection = message.uploadInfo
                UpdateMessageItem(
                    messageId = message.messageId,
                    projectId = message.projectId,
                    outputVisualDetection = visualDetection
                )
            }

        // With nothing to send, no request is made and the sync counts as successful.
        if (updateItems.isEmpty()) {
            return true
        }

        val updateReq = UpdateMessagesReq(updateItems)
        return when (val result = MessageApi.updateMessage(updateReq)) {
            is SuccessResult2 -> true
            is ErrorResult -> {
                PicchiLogger.verbose(
                    "MessageRepo",
                    "Failed to batch sync optional initial visual detections: ${result.message}"
                )
                // A failed batch is reported as false for every item. No item is retried or sent
                // one by one.
                false
            }
        }
    }
}
