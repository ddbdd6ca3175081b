package com.renvozo.picchi.businessv2.main.message

import Zb.Y0_2
import Zb.e0_2
import dispatch.IoDispatcher
import app.editmessage.AgentMessage
import app.editmessage.VisualDetection
import app.serializers.JsonHolder
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.db.dao.MessageDao
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionDao
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionRecord
import kotlinx.coroutines.withContext

object MessageRepo : VersionRepository() {
    const val TAG = "MessageRepo"

    const val VERSION = 1

    override fun getRepoName() = TAG

    override val targetVersion = VERSION

    fun parseContent(visual: MessageVisualDetectionRecord?): VisualDetection? {
        if (visual == null) {
            return null
        }
        // Any exception while parsing is swallowed, so stored text that cannot be read is returned
        // as null, the same as no record.
        return runCatching {
            JsonHolder.json.b(VisualDetection.serializer(), visual.outputVisualDetection)
        }.getOrNull()
    }

    suspend fun getMessages(
        messageIds: List<String>,
        projectId: String,
        conversationId: String
    ): List<AgentMessage> = withContext(IoDispatcher.instance) {
        val messageMap = MessageDao.getMessagesByIds(messageIds).associateBy { it.messageId }
        // The result keeps the order of messageIds, not the DAO's order. Ids with no stored record
        // are dropped, and a repeated id yields the message twice: ids [a, b, a] with b missing
        // give [a, a].
        val orderedMessages = messageIds.mapNotNull { messageMap[it] }

        // 批量查询 visualDetection
        val visualMap = MessageVisualDetectionDao.instance.getByMessageIds(messageIds)

        // A record that fails conversion is logged and left out, so one bad row never fails the
        // whole list.
        val targetMessages = orderedMessages.mapNotNull { messageRecord ->
            val visualRecord = visualMap[messageRecord.messageId]
            convertDBMessage(
                messageRecord,
                projectId,
                visualRecord,
                false
            ).also { message ->
                message ?: PicchiLogger.warn(
                    TAG,
                    "can not convert message, conversationId = $conversationId, messageId = ${messageRecord.messageId}"
                )
            }
        }
        return@withContext targetMessages
    }

    fun parseMap(string: String): Map<String, String>? {
        // Blank input returns null before any parsing is tried.
        if (string.isBlank()) {
            return null
        }
        // An empty map is treated as absent
        return JsonHolder.json.b(
            e0_2(Y0_2.a, Y0_2.a), string
        ).takeIf { it.isNotEmpty() }
    }

    suspend fun saveModel(message: AgentMessage): Boolean {
        // Without metadata nothing is written and false is returned.
        val metadata = message.getMetadata() ?: return false
        val messageId = message.getId()
        val json = JsonHolder.json.c(OutputFaceDetectionSnapshot.serializer(), metadata)
        val hasUpdate = MessageDao.instance.updateOutputFaceDetectionSnapshot(
            messageId = messageId,
            snapshot = json
        )
        return hasUpdate
    }

    suspend fun saveMessage(message: AgentMessage): Boolean {
        val visualDetection = message.getAttachments()
        // Detections that are missing or not complete are never persisted, and the caller gets
        // false.
        if (visualDetection == null || !visualDetection.isComplete()) {
            return false
        }

        val messageId = message.getId()
        val assetId = message.getFaceSource().assetId

        val outputVisualDetection =
            JsonHolder.json.c(VisualDetection.serializer(), visualDetection)

        val record = MessageVisualDetectionRecord(
            messageId = messageId,
            assetId = assetId,
            outputVisualDetection = outputVisualDetection,
            updatedAt = message.getUpdatedAt()
        )
        val upsert = MessageVisualDetectionDao.instance.upsert(record)

        return upsert
    }
}
