/*
 * Turns sixteen values into a MessageRecord, passing each one through unchanged and in order. gnum
 * and download_state are the only nullable inputs, so a null there is kept rather than rejected.
 */
package com.renvozo.picchi.foundation.db

class ConversationRecordFactory : Function16<String, String?, String, String, String, String, Long, String, Boolean, Long, Long, Long, Boolean, String, Long, String?, MessageRecord> {
    /**
     * Argument order must follow the MessageRecord constructor exactly. last_active_at,
     * executed_at and expire_at are all Long, so swapping them compiles but stores the times in
     * the wrong fields.
     */
    override operator fun invoke(
        id: String,
        gnum: String?,
        conversation_id: String,
        status: String,
        input: String,
        output: String,
        created_at: Long,
        extras: String,
        has_deferred_debt: Boolean,
        last_active_at: Long,
        executed_at: Long,
        expire_at: Long,
        sync_incomplete: Boolean,
        task_id: String,
        retry_count: Long,
        download_state: String?,
    ): MessageRecord = MessageRecord(
        id,
        gnum,
        conversation_id,
        status,
        input,
        output,
        created_at,
        extras,
        has_deferred_debt,
        last_active_at,
        executed_at,
        expire_at,
        sync_incomplete,
        task_id,
        retry_count,
        download_state,
    )
}
