/*
 * Turns one row's thirteen column values into a Conversation, passing each argument through by
 * position in the order it arrives.
 */
package com.renvozo.picchi.foundation.db

class MessageRecordMapper : Function13<String, String, String?, String, String, List<String>, String, Double, Long, Long, Long, Boolean, Long, Conversation> {
    /**
     * Arguments are passed by position, so this parameter order must match Conversation's
     * constructor; only gnum may be null.
     */
    public override operator fun invoke(
        id: String,
        uid: String,
        gnum: String?,
        project_id_: String,
        type: String,
        message_ids: List<String>,
        current_message_id: String,
        progress: Double,
        created_at: Long,
        updated_at: Long,
        completed_at: Long,
        sync_complete: Boolean,
        sequence: Long,
    ): Conversation = Conversation(
        id, uid, gnum,project_id_,type,message_ids,current_message_id,progress,created_at,updated_at,completed_at, sync_complete, sequence
    )
}
