/*
 * Binds the enabled flag at position 0 and the string value at position 1 of a statement.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class BoolValueBinder(
  private val enabled: Boolean,
  private val value: String,
) : Function1<SqlBindable, Unit> {
  override fun invoke(statement: SqlBindable) {
    statement.bindBoolean(0, enabled)
    statement.bindString(1, value)
  }
}
