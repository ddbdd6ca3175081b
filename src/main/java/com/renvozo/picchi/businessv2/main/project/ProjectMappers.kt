/*
 * Converts server project, conversation and message items into database entities marked as synced,
 * and turns a stored ProjectV2Entity into the ProjectV2 model. Visual detections are written by
 * saveVisualDetections under the asset id found in a message's output or input.
 * parseProjectFromDao returns a stored detection only while that asset id still matches the
 * message entity's serialized output or input. Parse failures give null rather than an exception.
 */
package com.renvozo.picchi.businessv2.main.project

import agent.edit.Detection
import app.editmessage.ProjectV2
import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.basic.JsonConfig
import com.renvozo.picchi.businessv2.main.conversation.ConversationSyncState
import com.renvozo.picchi.businessv2.main.conversation.MessageSyncState
import com.renvozo.picchi.businessv2.main.message.MessageItem
import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.db.Conversation
import com.renvozo.picchi.foundation.db.MessageEntity
import com.renvozo.picchi.foundation.db.ProjectV2Entity
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionDao
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionRecord
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.time.Clock

/** 数据转换（API/DB ↔ Domain） */

internal fun parseProjectFromDao(
    entity: MessageEntity,
    record: MessageVisualDetectionRecord?,
): Detection? {
    // A message with no stored detection record has nothing to return.
    if (record == null) return null
    // The id is read from output first, then from input. If neither yields one, the id is null,
    // and the check below then drops the detection.
    val messageAssetId = runCatching {
        // A decode failure of output and an empty output asset_id both fall through to the input's
        // asset_id.
        JsonConfig.json.decodeFromString(CommonMessageDataSerializer.serializer(), entity.output).asset_id
    }.getOrNull()?.takeIf { it.isNotEmpty() } ?: runCatching {
        JsonConfig.json.parseToJsonElement(entity.input).jsonObject["asset_id"]?.jsonPrimitive?.content
    }.getOrNull()
    // Detection 与 message output 通过 asset_id 绑定，不一致时不返回 detection。
    if (record.assetId != messageAssetId) return null
    // Malformed stored detection JSON yields null instead of throwing.
    return runCatching {
        JsonConfig.json.decodeFromString(Detection.serializer(), record.outputVisualDetection)
    }.getOrNull()
}

/**
 * Builds one record for each message that carries both a detection and a non-empty asset id.
 * Messages missing either are skipped without logging. The remaining records are then upserted in
 * a single call.
 */
internal suspend fun saveVisualDetections(list: List<MessageItem>) {
    val records = list.mapNotNull { messageItem ->
        val detection = messageItem.messageExt?.detection ?: return@mapNotNull null
        // Unlike parseProjectFromDao, an empty output asset_id is not null, so it does not fall
        // back to input. For example, output asset_id "" gives assetId "", and the emptiness check
        // below drops that message.
        val assetId = messageItem.output?.jsonObject?.get("asset_id")?.jsonPrimitive?.content
            ?: messageItem.input?.jsonObject?.get("asset_id")?.jsonPrimitive?.content
            ?: return@mapNotNull null
        if (assetId.isEmpty()) return@mapNotNull null
        MessageVisualDetectionRecord(
            messageId = messageItem.messageId,
            assetId = assetId,
            outputVisualDetection = JsonConfig.json.encodeToString(Detection.serializer(), detection),
            updatedAt = messageItem.updatedAt,
        )
    }
    // A failed upsert is only logged. The function neither throws nor retries.
    if (!MessageVisualDetectionDao.upsertAll(records)) {
        MTLogger.warn("ProjectSyncHandler", "Failed to save visual detections from server")
    }
}

/**
 * Absent timestamps become 0. Progress always starts at 0.0 and the row is marked synced and
 * complete.
 */
internal fun PictureItem.toPictureDbEntity(uid: String, projectId: String, gnum: String?): Conversation {
    return Conversation(
        id = this.id,
        uid = uid,
        gnum = gnum,
        projectId = projectId,
        type = this.type.value,
        messageIds = this.messageIds,
        currentMessageId = this.currentMessageId,
        progress = 0.0,
        createdAt = this.createdAt ?: 0L,
        updatedAt = this.updatedAt ?: 0L,
        editedAt = this.editedAt ?: 0L,
        syncComplete = true,
        syncState = ConversationSyncState.SYNCED.value,
    )
}

/**
 * Resolution example: with hasDeferredDebt null, defaultHasDeferredDebt null and type AGENT_EDIT,
 * an error is logged and false is stored. Any other type with both values null stores false
 * silently.
 */
internal fun MessageItem.toMessageEntity(conversationId: String, defaultHasDeferredDebt: Boolean?, projectId: String): MessageEntity {
    // 优先使用消息自带的 has_deferred_debt，其次使用调用方给的默认值，否则为 false。
    val resolvedHasDeferredDebt = hasDeferredDebt
        ?: defaultHasDeferredDebt
        ?: run {
            val shouldHaveDeferredDebt = type in setOf(
                MessageType.AGENT_EDIT.value,
                MessageType.PRESET_EDIT.value,
                MessageType.CREATOR_DNA.value,
                MessageType.MAKEUP_EDIT.value,
            )
            // The error is only logged. The resolved value is still false.
            if (shouldHaveDeferredDebt) {
                MTLogger.error("ProjectSyncHandler", "Missing has_deferred_debt for new remote message: messageId=$messageId, type=$type")
            }
            false
        }
    // A missing status is stored as FAILED. Missing input, output and extras are stored as the
    // string "{}", a missing businessCode as 0, and a missing taskId as an empty string. Every row
    // is marked synced.
    return MessageEntity(
        messageId = this.messageId,
        projectId = projectId,
        conversationId = conversationId,
        status = this.status ?: MessageStatus.FAILED.value,
        input = this.input?.let { JsonConfig.json.encodeToString(JsonElement.serializer(), it) } ?: "{}",
        output = this.output?.let { JsonConfig.json.encodeToString(JsonElement.serializer(), it) } ?: "{}",
        type = this.type.toLong(),
        extras = this.extras?.let { JsonConfig.json.encodeToString(JsonElement.serializer(), it) } ?: "{}",
        hasDeferredDebt = resolvedHasDeferredDebt,
        businessCode = this.businessCode?.toLong() ?: 0L,
        createdAt = this.createdAt,
        updatedAt = this.updatedAt,
        syncComplete = true,
        taskId = this.taskId ?: "",
        syncState = MessageSyncState.SYNCED.value,
    )
}

internal fun ProjectItem2.toProjectEntity(uid: String, gnum: String?): ProjectV2Entity {
    // Epoch seconds here fill any missing created, updated or edited time. The conversation mapper
    // uses 0 instead.
    val currentTime = Clock.System.now().epochSeconds
    // Empty conversation ids are filtered out. Download status starts at PENDING, deletedAt at 0,
    // and a missing expiredAt at 0.
    return ProjectV2Entity(
        projectId = this.id,
        ownerUid = uid,
        gnum = gnum,
        title = this.title,
        hint = hint ?: false,
        covers = this.covers ?: emptyList(),
        conversationIds = this.conversations.map { it.id }.filter { it.isNotEmpty() },
        downloadStatus = ProjectDownloadStatus.PENDING,
        taskId = this.taskId ?: "",
        firstInferLoraTaskId = this.firstInferLoraTaskId ?: "",
        createdAt = this.createdAt ?: currentTime,
        updatedAt = this.updatedAt ?: currentTime,
        editedAt = this.editedAt ?: currentTime,
        expiredAt = this.expiredAt ?: 0,
        deletedAt = 0,
        syncComplete = true,
    )
}

/**
 * 将项目实体转换为 Business V2 Module 模型
 */
internal fun ProjectV2Entity.toProjectModel(): ProjectV2 {
    // Copies fields one for one. ownerUid, gnum, deletedAt and syncComplete are not carried into
    // the model.
    return ProjectV2(
        projectId = this.projectId,
        title = this.title,
        covers = this.covers,
        conversationIds = this.conversationIds,
        downloadStatus = this.downloadStatus,
        hint = this.hint,
        taskId = this.taskId,
        firstInferLoraTaskId = this.firstInferLoraTaskId,
        updatedAt = this.updatedAt,
        expiredAt = this.expiredAt,
        createdAt = this.createdAt,
        editedAt = this.editedAt
    )
}
