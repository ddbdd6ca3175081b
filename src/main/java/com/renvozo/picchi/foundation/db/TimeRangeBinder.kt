/*
 * Binds start, end and max count as longs to parameters 0 to 2.
 */
package com.renvozo.picchi.foundation.db

import kotlin.Unit
import sql.SqlStatement

class TimeRangeBinder(
    val startAt: Long,
    val name: String,
    val endAt: Long,
    val maxCount: Long
) : Function1<Any, Unit> {
  override fun invoke(statement: Any) {
    (statement as SqlStatement).run {
      bindLong(0, startAt)
      bindLong(1, endAt)
      bindLong(2, maxCount)
      // The name goes to parameter 3, last, though it is the second constructor argument.
      bindString(3, name)
    }
  }
}
