/*
 * Binds first and second as longs at positions 0 and 1, then name as a string at position 2.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class LongLongStringBinder(
  private val first: Long,
  private val second: Long,
  private val name: String,
) : Function1<SqlBindable, Unit> {
  override fun invoke(statement: SqlBindable) {
    statement.bindLong(0, first)
    statement.bindLong(1, second)
    statement.bindString(2, name)
  }
}
