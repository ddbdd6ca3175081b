/*
 * Binds text, timestamp and payload to parameters 0, 1 and 2 of a statement, as string, long and
 * string.
 */
package com.renvozo.picchi.foundation.db

import kotlin.Unit
import sql.SqlStatement

class TextTimestampPayloadBinder(
    val text: String,
    val timestamp: Long,
    val payload: String
) : Function1<Any, Unit> {
  override fun invoke(statement: Any) {
    (statement as SqlStatement).run {
      bindString(0, text)
      bindLong(1, timestamp)
      bindString(2, payload)
    }
  }
}
