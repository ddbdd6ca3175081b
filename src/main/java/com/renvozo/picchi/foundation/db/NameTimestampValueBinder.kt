/*
 * Binds name, timestamp and value to statement positions 0, 1 and 2, in the same order as the
 * constructor.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class NameTimestampValueBinder(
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
