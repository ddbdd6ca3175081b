/*
 * Binds the id, completion source and selected output to parameters 0, 1 and 2 of a statement, in
 * that order.
 */
package com.renvozo.picchi.foundation.db

import kotlin.Unit
import sql.SqlStatement

class UpdateMessageOutputBinder(
    val id: String,
    val completionSource: Long,
    val selectOutput: String
) : Function1<Any, Unit> {
  override fun invoke(statement: Any) {
    (statement as SqlStatement).run {
      bindString(0, id)
      bindLong(1, completionSource)
      bindString(2, selectOutput)
    }
  }
}
