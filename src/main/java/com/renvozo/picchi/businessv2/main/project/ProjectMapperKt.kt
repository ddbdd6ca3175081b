/*
 * Converts between server sync payloads, local database rows and the ProjectV2 detail model, and
 * stores visual detection results as JSON. Server conversations, messages and projects are mapped
 * as already synced with sync_complete true, while a stored Project maps back to ProjectV2 field
 * by field. Visual detections are written as encoded JSON by saveVisualDetections and read back by
 * parseMessageBody through the same JsonHolder.json, so both sides must keep the VisualDetection
 * serializer in step.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.conversation.ConversationSyncState
import com.renvozo.picchi.businessv2.main.conversation.MessageSyncState
import com.renvozo.picchi.businessv2.main.message.MessageItem
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.db.Conversation
import com.renvozo.picchi.foundation.db.MessageRecord
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionDao
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionRecord
import com.renvozo.picchi.foundation.http.bean.MessageType
import app.editmessage.ProjectV2
import app.editmessage.VisualDetection
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import app.serializers.JsonHolder
import kotlin.time.Clock

/**
 * Returns null both when no record exists and when the stored JSON fails to decode, because
 * runCatching swallows the exception, so callers cannot tell the two cases apart.
 */
fun parseMessageBody(record: MessageVisualDetectionRecord?): VisualDetection? {
  if (record == null) return null
  return runCatching {
    JsonHolder.json.decodeFromString(VisualDetection.serializer(), record.outputVisualDetection)
  }.getOrNull()
}

/**
 * Saves visual detection data from server messages to local database.
 */
internal suspend fun saveVisualDetections(list: List<MessageItem>) {
  // Messages whose messageExt has no outputVisualDetection are skipped, so a list with none of
  // them still leads to an upsert of an empty list.
  val visualDetections = list.mapNotNull { msg ->
    val detection = msg.messageExt?.outputVisualDetection ?: return@mapNotNull null
    // asset_id is read only when output is a JSON object holding a primitive there, and anything
    // else falls back to an empty string; an output of {"asset_id": 42} gives "42", while a JSON
    // null gives "".
    val assetId = ((msg.output as? JsonObject)?.get("asset_id") as? JsonPrimitive)?.contentOrNull.orEmpty()
    MessageVisualDetectionRecord(
      messageId = msg.id,
      assetId = assetId,
      outputVisualDetection = JsonHolder.json.encodeToString(VisualDetection.serializer(), detection),
      updatedAt = msg.updatedAt,
    )
  }

  // The DAO reports no outcome, so a failed save does not stop the caller.
  MessageVisualDetectionDao.upsertAll(ArrayList(visualDetections))
}

// Extension function to convert ProjectConversationItem to Conversation entity
fun ProjectConversationItem.toProjectEntity(
  uid: String,
  projectId: String,
  gnum: String?,
): Conversation {
  // Missing timestamps become 0, edited_at is copied from updatedAt rather than a separate field,
  // and progress always starts at 0.0.
  return Conversation(
    id = id,
    uid = uid,
    gnum = gnum,
    project_id = projectId,
    type = type.value,
    message_ids = messageIds,
    current_message_id = currentMessageId,
    progress = 0.0,
    created_at = createdAt ?: 0,
    updated_at = updatedAt ?: 0,
    edited_at = updatedAt ?: 0,
    sync_complete = true,
    sync_state = ConversationSyncState.SYNCED.value.toLong(), // Server conversation is always synced
  )
}

// Extension function to convert MessageItem (from sync) to MessageRecord entity
fun MessageItem.toMessageEntity(
  conversationId: String,
  resolvedHasDeferredDebt: Boolean?,
  resolvedOutputFaceDetectionJson: String?,
  gnum: String?
): MessageRecord {
  // Warn if hasDeferredDebt is missing for new messages
  val hasDeferredDebt = this.hasDeferredDebt ?: resolvedHasDeferredDebt ?: run {
    // The flag is taken from the message itself, then from resolvedHasDeferredDebt, and only then
    // defaults to false; for example, a null own value with resolved true gives true.
    val isNewMessage = this.type in setOf(
      MessageType.AGENT_EDIT.value,
      MessageType.PRESET_EDIT.value,
      MessageType.CREATOR_DNA.value,
      MessageType.MAKEUP_EDIT.value,
      MessageType.AUTO_ENHANCE.value,
    )
    // Only the listed message types are logged when the flag is missing, and every other type
    // defaults to false silently.
    if (isNewMessage) {
      PicchiLogger.verbose(
        "ProjectSyncHandler",
        "Missing has_deferred_debt for new remote message: messageId=$id, type=${this.type}"
      )
    }
    false
  }

  // A missing status is stored as FAILED, absent input, output or extras are stored as the string
  // "{}", and a face detection snapshot in messageExt wins over resolvedOutputFaceDetectionJson.
  return MessageRecord(
    id = id,
    gnum = gnum,
    conversationId = conversationId,
    status = status ?: MessageStatus.FAILED.value,
    input = input?.let { JsonHolder.json.encodeToString(JsonElement.serializer(), it) } ?: "{}",
    output = output?.let { JsonHolder.json.encodeToString(JsonElement.serializer(), it) } ?: "{}",
    type = type.toLong(),
    extras = extras?.let { JsonHolder.json.encodeToString(JsonElement.serializer(), it) } ?: "{}",
    hasDeferredDebt = hasDeferredDebt,
    businessCode = businessCode?.toLong() ?: 0,
    createdAt = createdAt,
    updatedAt = updatedAt,
    syncComplete = true,
    taskId = taskId ?: "",
    syncState = MessageSyncState.SYNCED.value.toLong(), // Server message is always synced
    outputFaceDetectionSnapshot = this.messageExt?.outputFaceDetectionSnapshot
      ?.let { JsonHolder.json.encodeToString(OutputFaceDetectionSnapshot.serializer(), it) }
      ?: resolvedOutputFaceDetectionJson,
  )
}

fun ProjectItem.toProjectEntityFromRemote(uid: String, gnum: String?): Project {
  // The clock is read once, so every missing created, updated or edited time on this project gets
  // the same second.
  val nowSeconds = Clock.System.now().epochSeconds
  // Empty conversation ids are dropped while the order is kept, so ["a", "", "b"] becomes ["a",
  // "b"].
  val conversationIds = conversations.map { it.id }.filter { it.isNotEmpty() }

  // A project mapped from the server always starts as PENDING, not deleted and synced.
  return Project(
    uid = uid,
    gnum = gnum,
    id = id,
    title = title,
    hint = hint ?: false,
    covers = covers ?: emptyList(),
    conversation_ids = conversationIds,
    download_status = ProjectDownloadStatus.PENDING,
    task_id = taskId.orEmpty(),
    first_infer_lora_task_id = firstInferLoraTaskId.orEmpty(),
    created_at = createdAt ?: nowSeconds,
    updated_at = updatedAt ?: nowSeconds,
    edited_at = editedAt ?: nowSeconds,
    expired_at = expiredAt ?: 0,
    deleted_at = 0,
    sync_complete = true,
  )
}

// Extension function to convert Project entity to ProjectV2
fun Project.toProjectDetail(): ProjectV2 {
  // The entity's taskId is sent out as loraTaskId, and the remaining fields pass through
  // unchanged.
  return ProjectV2(
    id = projectId,
    title = title,
    covers = covers,
    conversationIds = conversationIds,
    downloadStatus = downloadStatus,
    hint = hint,
    loraTaskId = taskId,
    firstInferLoraTaskId = firstInferLoraTaskId,
    editedAt = editedAt,
    expiredAt = expiredAt,
    createdAt = createdAt,
    updatedAt = updatedAt,
  )
}
