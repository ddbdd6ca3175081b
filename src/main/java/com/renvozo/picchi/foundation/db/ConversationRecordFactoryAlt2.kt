/*
 * Builds a MessageRecord from sixteen values, with the same positions and types as
 * ConversationRecordFactoryAlt.
 */
package com.renvozo.picchi.foundation.db

class ConversationRecordFactoryAlt2 : Function16<String, String?, String, String, String, String, Long, String, Boolean, Long, Long, Long, Boolean, String, Long, String?, MessageRecord> {
    /**
     * gnum and sync_state may be null and are passed on as they are. Every other argument is
     * non-null and is forwarded in declaration order.
     */
    override fun invoke(
        id: String,
        gnum: String?,
        conversation_id: String,
        status: String,
        input: String,
        output: String,
        created_at: Long,
        extras: String,
        has_deferred_debt: Boolean,
        updated_at: Long,
        deleted_at: Long,
        sync_incomplete: Long,
        error: Boolean,
        task_id: String,
        retry_count: Long,
        sync_state: String?,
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
        updated_at,
        deleted_at,
        sync_incomplete,
        error,
        task_id,
        retry_count,
        sync_state,
    )
}
