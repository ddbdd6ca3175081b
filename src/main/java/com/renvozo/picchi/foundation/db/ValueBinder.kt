/*
 * Binds one string value to the first parameter of a prepared SQL statement.
 */
package com.renvozo.picchi.foundation.db

import kotlin.Unit
import sql.SqlStatement

class ValueBinder(
    val value: String
) : Function1<Any, Unit> {
  override fun invoke(statement: Any) {
    (statement as SqlStatement).run {
      bindString(0, value)
    }
  }
}
