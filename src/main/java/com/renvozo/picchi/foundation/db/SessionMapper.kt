/*
 * Assembles a Conversation from thirteen row values, passing each one through untouched in the
 * order received; only gnum may be null.
 */
package com.renvozo.picchi.foundation.db

class SessionMapper : (String, String, String?, String, String, List<String>, String, Double, Long, Long, Long, Boolean, Long) -> Conversation {
  override fun invoke(
      id: String,
      uid: String,
      gnum: String?,
      project_id: String,
      type: String,
      message_ids: List<String>,
      current_message_id: String,
      progress: Double,
      created_at: Long,
      updated_at: Long,
      edited_at: Long,
      sync_complete: Boolean,
      sync_state: Long,
  ): Conversation {
    // Arguments are positional, so they must follow Conversation's parameter order; swapping two
    // of the Long timestamps would still compile but store the wrong values.
    return Conversation(
        id,
        uid,
        gnum,
        project_id,
        type,
        message_ids,
        current_message_id,
        progress,
        created_at,
        updated_at,
        edited_at,
        sync_complete,
        sync_state,
    )
  }
}
