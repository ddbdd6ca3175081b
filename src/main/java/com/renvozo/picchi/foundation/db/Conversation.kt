/*
 * Holds one stored conversation row with its thirteen columns.
 */
package com.renvozo.picchi.foundation.db

import db.converter.StringListConverter

/**
 * gnum is the only nullable field, and message_ids is the only list field.
 */
data class Conversation(
    val id: String,
    val uid: String,
    val gnum: String?,
    val project_id: String,
    val type: String,
    val message_ids: List<String>,
    val current_message_id: String,
    val progress: Double,
    val created_at: Long,
    val updated_at: Long,
    val edited_at: Long,
    val sync_complete: Boolean,
    val sync_state: Long
) {
    /**
     * Adapters carries the StringListConverter used for the message_ids list column.
     */
    class Adapters(
        val message_idsAdapter: StringListConverter
    )
}
