package com.renvozo.picchi.foundation.db

/**
 * Fills three positions in order: encoded ids, the timestamp, then a note that may be null.
 */
class BindIdsAndTimestampStatement(
    val queries: ConversationQueries,
    val ids: List<String>,
    val timestamp: Long,
    val note: String?
) : Function1<O0.e_2, Unit> {
  override fun invoke(statement: O0.e_2) {
    // The id list is stored encoded through the column adapter.
    statement.g(0, queries.conversationAdapter.message_idsAdapter.b(ids) as String)
    statement.a(1, timestamp)
    statement.g(2, note)
  }
}
