/*
 * Binds name at position 0, timestamp at 1 and value at 2, the same order as the constructor
 * parameters.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class ValueTimestampNameBinder(
  private val name: String,
  private val timestamp: Long,
  private val value: String,
) : Function1<SqlBindable, Unit> {
  override fun invoke(statement: SqlBindable) {
    statement.bindString(0, name)
    statement.bindLong(1, timestamp)
    statement.bindString(2, value)
  }
}
