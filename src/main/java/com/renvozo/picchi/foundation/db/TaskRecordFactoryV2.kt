/*
 * Builds a MessageEntity from fifteen values, forwarding each one unchanged and in order.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function15

class TaskRecordFactoryV2 : Function15<String, String?, String, String, String, String, Long, String, Boolean, Long, Long, Long, Boolean, String, Long, MessageEntity> {
  /**
   * The eleventh parameter is named progress here, but it fills the same constructor slot that the
   * sibling factories fill with completedAt.
   */
  override fun invoke(
    id_: String,
    uid: String?,
    conversation_id: String,
    status: String,
    input: String,
    output: String,
    sequence: Long,
    extras: String,
    isDeleted: Boolean,
    insertedAt: Long,
    progress: Long,
    updatedAt: Long,
    isHistorical: Boolean,
    task_id: String,
    _id: Long,
  ): MessageEntity = MessageEntity(id_, uid, conversation_id, status, input, output, sequence, extras, isDeleted, insertedAt, progress, updatedAt, isHistorical, task_id, _id)
}
