/*
 * Turns the thirteen column values of one conversation row into a Conversation, passing each
 * argument unchanged to the constructor field in the same position.
 */
package com.renvozo.picchi.foundation.db

class ConversationColumnsMapper(
) : Function13<String, String, String?, String, String, List<String>, String, Double, Long, Long, Long, Boolean, Long, Conversation> {
  /**
   * Only uid_ differs in name from its target field uid; gnum is the one nullable input, and no
   * value is checked or converted here.
   */
  override fun invoke(id: String, uid_: String, gnum: String?, project_id: String, type: String, message_ids: List<String>, current_message_id: String, progress: Double, created_at: Long, updated_at: Long, edited_at: Long, sync_complete: Boolean, sync_state: Long): Conversation {
    return Conversation(
        id = 
    id,
    uid = 
    uid_,
    gnum = 
    gnum,
    project_id = 
    project_id,
    type = 
    type,
    message_ids = 
    message_ids,
    current_message_id = 
    current_message_id,
    progress = 
    progress,
    created_at = 
    created_at,
    updated_at = 
    updated_at,
    edited_at = 
    edited_at,
    sync_complete = 
    sync_complete,
    sync_state = 
    sync_state
    )
  }
}
