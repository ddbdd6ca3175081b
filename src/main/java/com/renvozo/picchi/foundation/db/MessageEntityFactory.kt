/*
 * Builds a Conversation from thirteen column values, passing each one straight to the constructor
 * in the declared order.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function13

/**
 * The result type is Conversation, not MessageEntity. It fits anywhere a thirteen-argument
 * function returning Conversation is expected.
 */
class MessageEntityFactory : Function13<String, String, String?, String, String, List<String>, String, Double, Long, Long, Long, Boolean, Long, Conversation> {
  override fun invoke(
    id_: String,
    uid: String,
    gnum: String?,
    project_id: String,
    type: String,
    message_ids: List<String>,
    current_message_id: String,
    totalTime: Double,
    currentTaskId: Long,
    createdAt: Long,
    updatedAt: Long,
    isSynced: Boolean,
    _id: Long,
  ): Conversation = Conversation(id_, uid, gnum, project_id, type, message_ids, current_message_id, totalTime, currentTaskId, createdAt, updatedAt, isSynced, _id)
}
