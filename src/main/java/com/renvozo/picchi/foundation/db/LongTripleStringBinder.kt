/*
 * Binds the three longs at positions 0 to 2, then name last at position 3.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class LongTripleStringBinder(
  private val first: Long,
  private val name: String,
  private val second: Long,
  private val third: Long,
) : Function1<SqlBindable, Unit> {
  /**
   * The binding order differs from the constructor order, where name comes second.
   */
  override fun invoke(statement: SqlBindable) {
    statement.bindLong(0, first)
    statement.bindLong(1, second)
    statement.bindLong(2, third)
    statement.bindString(3, name)
  }
}
