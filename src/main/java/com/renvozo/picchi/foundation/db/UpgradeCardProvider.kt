/*
 * Builds a MessageEntity from fifteen values given in constructor order, with uid as the only
 * nullable one.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function15

class UpgradeCardProvider : Function15<String, String?, String, String, String, String, Long, String, Boolean, Long, Long, Long, Boolean, String, Long, MessageEntity> {
  /**
   * Its signature matches the other fifteen-argument MessageEntity factories exactly, so swapping
   * one for another does not change where any argument lands.
   */
  override fun invoke(
    id: String,
    uid: String?,
    conversation_id: String,
    status: String,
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
  ): MessageEntity = MessageEntity(id, uid, conversation_id, status, input, output, sequence, extras, isDeleted, insertedAt, completedAt, updatedAt, isHistorical, task_id, _id)
}
