/*
 * Creates a Conversation from thirteen values, behaving the same as ConversationMapper.
 */
package com.renvozo.picchi.foundation.db

internal class ConversationRowMapper : Function13<String, String, String?, String, String, List<String>, String, Double, Long, Long, Long, Boolean, Long, Conversation> {
    /**
     * Names are misleading: sid becomes gnum, requestId progress, value/ts/time the three
     * timestamps, isRead sync_complete, and mode sync_state.
     */
    override fun invoke(id: String, uid_: String, sid: String?, project_id: String, type: String, message_ids: List<String>, current_message_id: String, requestId: Double, value: Long, ts: Long, time: Long, isRead: Boolean, mode: Long): Conversation {
        return Conversation(id, uid_, sid, project_id, type, message_ids, current_message_id, requestId, value, ts, time, isRead, mode)
    }
}
