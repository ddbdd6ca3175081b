/*
 * Fills three statement parameters: the search list, encoded to one string by the conversation
 * adapter, then the page number, then the term.
 */
package com.renvozo.picchi.foundation.db

import kotlin.Unit
import sql.SqlStatement

class ListLookupBinder(
    val queries: ConversationQueries,
    val search: List<String>,
    val page: Long,
    val term: String
) : Function1<Any, Unit> {
  override fun invoke(statement: Any) {
    (statement as SqlStatement).run {
      bindString(0,
          queries.conversationAdapter.id_stackAdapter.encode(search))
      bindLong(1, page)
      bindString(2, term)
    }
  }
}
