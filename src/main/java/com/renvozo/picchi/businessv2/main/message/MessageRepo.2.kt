package com.renvozo.picchi.businessv2.main.message

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.business.guest.getGuestId
import com.renvozo.picchi.businessv2.ext.isEnhanced
import com.renvozo.picchi.businessv2.main.conversation.MessageSyncState
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.db.MessageRecord
import com.renvozo.picchi.foundation.db.dao.MessageDao
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionDao
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import app.editmessage.AgentMessage
import app.editmessage.VisualDetection
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import app.serializers.JsonHolder

object MessageRepo: VersionRepository() {

    private const val TAG = "MessageRepo"

    /**
     * 批量保存并同步消息
     * 1. 保存到本地数据库
     * 2. 批量同步到服务器
     *
     * @param messages 要保存的消息列表
     * @return 本地保存失败时返回错误，否则返回成功
     */
    suspend fun batchSaveAndSyncMessage(
        messages: List<AgentMessage>
    ): OperationResult<Boolean> {
        // 读取已存的检测结果；消息自身没有检测结果时由本地记录转换
        val detectionByMessageId = mutableMapOf<String, VisualDetection?>()
        // Both lookups run before the insert below, so they see what earlier saves stored, not the
        // rows written by this call.
        MessageVisualDetectionDao.getByMessageIds(
            messages.map { it.id }
        ).let { savedRows ->
            messages.forEach { message ->
                val detection = message.attachments
                // The message's own attachments always win; the saved row is parsed only when they
                // are null, so every message gets an entry, possibly null.
                detectionByMessageId[message.id] = detection ?: parseContent(savedRows[message.id])
            }
        }
        // 读取已存消息；消息自身没有输出人脸检测快照时从本地记录解析
        val messageIdToRecord = MessageDao.getMessagesByIds(messages.map { it.id })
            .associateBy { it.messageId }
        // Falls back to the stored snapshot so that replacing the row does not drop a snapshot the
        // incoming message does not carry.
        val messageIdToOutputSnapshot = messages.associate { message ->
            message.id to (message.metadata ?: messageIdToRecord[message.id]?.outputFaceDetectionSnapshot?.let { json ->
                runCatching {
                    // A stored snapshot that fails to decode becomes null instead of failing the
                    // whole batch; the row is then written without one.
                    JsonHolder.json.decodeFromString(OutputFaceDetectionSnapshot.serializer(), json)
                }.getOrNull()
            })
        }
        /**
         * 先保存到本地数据库，同步状态为待更新
         */
        val conversationsToStore = messages.map { message ->
            val record = MessageRecord(
                messageId = message.id,
                gnum = getGuestId(),
                conversationId = message.conversationId,
                status = message.status.value,
                input = JsonHolder.json.encodeToString(JsonElement.serializer().nullable, message.input.json),
                output = JsonHolder.json.encodeToString(JsonElement.serializer().nullable, message.output.json),
                type = message.type.value,
                extras = JsonHolder.json.encodeToString(
                    MapSerializer(String.serializer(), String.serializer()),
                    message.results ?: emptyMap()
                ),
                hasDeferredDebt = message.isEnhanced,
                businessCode = message.errorCode?.value ?: 0,  // ErrorCode -> code
                createdAt = message.createdAt,
                updatedAt = message.updatedAt,
                syncComplete = false,
                taskId = message.summary ?: "",  // 保存 summary (对应 taskId)
                syncState = MessageSyncState.PENDING_UPDATE.value.toLong(),
                outputFaceDetectionSnapshot = messageIdToOutputSnapshot[message.id]?.let { snapshot ->
                    JsonHolder.json.encodeToString(OutputFaceDetectionSnapshot.serializer(), snapshot)
                }
            )
            record
        }
        // Every row is written as pending and not complete, so if the server update below fails
        // they stay marked for a later sync.
        val result = MessageDao.insertOrReplaceMessages(conversationsToStore)
        // Returning here means the server is never asked to update messages that were not stored
        // locally.
        if (!result) return OperationResult.ErrorResult("Failed to save messages to local database")

        messages.forEach { message ->
            val detection = message.attachments
            // isComplete is nullable, so null counts as not complete.
            if (detection != null && detection.isComplete == true) {
                saveMessage(message)
            }
        }

        // 保存成功后，一次性批量同步到服务器
        val updateMessageBatch = UpdateMessageReq(
            messages = messages.map { message ->
                UpdateMessageItem(
                    messageId = message.id,
                    status = message.status.value,
                    output = message.output.json,
                    extras = JsonHolder.json.encodeToJsonElement(
                        MapSerializer(String.serializer(), String.serializer()),
                        message.results ?: emptyMap()
                    ),
                    taskId = message.summary,  // 传递 taskId
                    errorCode = message.errorCode,
                    projectId = message.projectId,
                    hasDeferredDebt = message.isEnhanced,
                    input = message.input.json,
                    outputVisualDetection = detectionByMessageId[message.id]
                )
            }
        )

        // 同步到服务器
        val updateResult = MessageApi.updateMessage(updateMessageBatch)

        // A server failure is reported and logged, but the call still succeeds because the local
        // rows were saved.
        when (updateResult) {
            is OperationResult.ErrorResult -> {
                // 发生了错误
                Picchi.mainCase.reportToDriver(
                    mutableMapOf<String, String>().apply {
                        put("name", TAG)
                        put("desc", "Failed to update messages on server: ${updateResult.message}")
                        put("code", updateResult.errorCode.toString())
                    }
                )
                PicchiLogger.warn(TAG, "Failed to update messages on server: ${updateResult.message}")

                // 即使同步失败，消息已保存到本地，仍返回成功
                return OperationResult.SuccessResult(true)
            }
            is OperationResult.SuccessResult -> {
                // 更新成功，更新本地数据库的同步状态
                MessageDao.updateSyncStateByIds(messages.map { it.id }, MessageSyncState.SYNCED.value)
                // Sync flags change only after the server accepted the whole batch; the results of
                // these two updates are not checked.
                MessageDao.updateSyncCompleteByIds(messages.map { it.id })

                PicchiLogger.info(TAG, "Successfully synced messages to server")
                return OperationResult.SuccessResult(true)
            }
        }
    }
}
