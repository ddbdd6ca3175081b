/*
 * Builds a MessageEntity from fifteen values given in constructor order, with no conversion or
 * checks.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function15

/**
 * uid is the only nullable argument. The same Function15 shape is repeated by the other
 * MessageEntity factories here, so any of them can stand in where this function type is needed.
 */
class StatusTaskRecordFactory : Function15<String, String?, String, String, String, String, Long, String, Boolean, Long, Long, Long, Boolean, String, Long, MessageEntity> {
  override fun invoke(
    id: String,
    uid: String?,
    conversation_id: String,
    status_: String,
    input: String,
    output: String,
    sequence: Long,
    extras: String,
    isDeleted: Boolean,
    insertedAt: Long,
    completedAt: Long,
    updatedAt: Long,
    isHistorical: Boolean,
    task_id: String,
    _id: Long,
  ): MessageEntity = MessageEntity(id, uid, conversation_id, status_, input, output, sequence, extras, isDeleted, insertedAt, completedAt, updatedAt, isHistorical, task_id, _id)
}
