/*
 * Builds a MessageEntity from fifteen row values, passing each argument to the constructor field
 * in the same position, with conversation_id_ filling conversation_id.
 */
package com.renvozo.picchi.foundation.db

public class TaskFactory : Function15<String, String?, String, String, String, String, Long, String, Boolean, Long, Long, Long, Boolean, String, Long, MessageEntity> {
  /**
   * uid is the only nullable input, and rowid arrives as the last column; input, output and extras
   * are kept as raw strings with no parsing here.
   */
  public override fun invoke(id: String, uid: String?, conversation_id_: String, status: String, input: String, output: String, created_at: Long, extras: String, sync_complete: Boolean, updated_at: Long, edited_at: Long, deleted_at: Long, stream_archived: Boolean, task_id: String, rowid: Long): MessageEntity {
    return MessageEntity(
        id = id,
        uid = uid,
        conversation_id = conversation_id_,
        status = status,
        input = input,
        output = output,
        created_at = created_at,
        extras = extras,
        sync_complete = sync_complete,
        updated_at = updated_at,
        edited_at = edited_at,
        deleted_at = deleted_at,
        stream_archived = stream_archived,
        task_id = task_id,
        rowid = rowid
    )
  }
}
