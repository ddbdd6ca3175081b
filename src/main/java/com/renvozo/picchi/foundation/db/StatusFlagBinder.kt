/*
 * Binds flag, id and text to placeholders 0, 1 and 2, in that order, which differs from the
 * constructor order.
 */
package com.renvozo.picchi.foundation.db

import sql.SqlStatement

internal class StatusFlagBinder(
  val id: Long,
  val text: String?,
  val flag: Boolean,
) : Function1<SqlStatement, Unit> {
  override fun invoke(statement: SqlStatement) {
    statement.bindBoolean(0, flag)
    statement.bindLong(1, id)
    statement.bindString(2, text)
  }
}
