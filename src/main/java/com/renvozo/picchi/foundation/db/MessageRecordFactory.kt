/*
 * Builds a Conversation from thirteen values, forwarding each in order. gnum is the only nullable
 * input, and message_ids arrives as an already decoded list.
 */
package com.renvozo.picchi.foundation.db

class MessageRecordFactory : Function13<String, String, String?, String, String, List<String>, String, Double, Long, Long, Long, Boolean, Long, Conversation> {
    /**
     * Several Long neighbours, from last_active_at through deleted_at plus created_at, share a
     * type. A reordering that does not match the Conversation constructor still compiles but fills
     * the wrong fields.
     */
    override operator fun invoke(
        id: String,
        uid: String,
        gnum: String?,
        project_id: String,
        type: String,
        message_ids: List<String>,
        current_message_id: String,
        aspectRatio: Double,
        last_active_at: Long,
        updated_at: Long,
        deleted_at: Long,
        sync_incomplete: Boolean,
        created_at: Long,
    ): Conversation = Conversation(
        id,
        uid,
        gnum,
        project_id,
        type,
        message_ids,
        current_message_id,
        aspectRatio,
        last_active_at,
        updated_at,
        deleted_at,
        sync_incomplete,
        created_at,
    )
}
