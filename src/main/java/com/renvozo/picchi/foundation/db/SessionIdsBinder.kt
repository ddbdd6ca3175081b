/*
 * Binds the input list, encoded to one string by the session's generation-params adapter, to
 * parameter 0 and the id to parameter 1.
 */
package com.renvozo.picchi.foundation.db

import kotlin.Unit
import sql.SqlStatement

class SessionIdsBinder(
    val queries: SessionQueries,
    val input: List<String>,
    val id: String
) : Function1<Any, Unit> {
  override fun invoke(statement: Any) {
    (statement as SqlStatement).run {
      bindString(0,
          queries.sessionAdapter.generation_params_objectAdapter.encode(input))
      bindString(1, id)
    }
  }
}
