/*
 * Binds statement parameters in one of two shapes chosen by kind: a full Conversation row, or a
 * pair of strings. Payload and converter are untyped, so kind must match what was passed, or the
 * casts throw ClassCastException.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class ConversationInsertBinder(
  private val kind: Int,
  private val payload: Any,
  private val converter: Any,
) : Function1<SqlBindable, Unit> {
  override fun invoke(statement: SqlBindable) {
    // Kind 0 expects payload to be a Conversation and converter a ConversationQueries; any other
    // kind expects both to be Strings.
    when (kind) {
      0 -> {
        val e = payload as Conversation
        val queries = converter as ConversationQueries
        statement.bindString(0, e.id)
        statement.bindString(1, e.uid)
        statement.bindString(2, e.gnum)
        statement.bindString(3, e.project_id)
        statement.bindString(4, e.type)
        // The list of message ids is encoded to a String through the queries' adapter before it is
        // bound at position 5.
        statement.bindString(5, queries.conversationAdapter.message_idsAdapter.encode(e.message_ids) as String)
        statement.bindString(6, e.current_message_id)
        statement.bindDouble(7, e.progress)
        statement.bindLong(8, e.created_at)
        statement.bindLong(9, e.updated_at)
        statement.bindLong(10, e.edited_at)
        statement.bindBoolean(11, e.sync_complete)
        statement.bindLong(12, e.sync_state)
      }
      else -> {
        // Payload goes to position 0 and converter to position 1.
        statement.bindString(0, payload as String)
        statement.bindString(1, converter as String)
      }
    }
  }
}
