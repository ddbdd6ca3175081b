/*
 * Binds enabled, then timestamp, then value to statement positions 0, 1 and 2 when invoked as a
 * function.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class BoolLongStringBinder(
  private val timestamp: Long,
  private val value: String,
  private val enabled: Boolean,
) : Function1<SqlBindable, Unit> {
  override fun invoke(statement: SqlBindable) {
    statement.bindBoolean(0, enabled)
    statement.bindLong(1, timestamp)
    statement.bindString(2, value)
  }
}
