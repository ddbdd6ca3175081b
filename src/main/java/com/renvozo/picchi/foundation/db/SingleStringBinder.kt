/*
 * Binds a single possibly null string to the statement's first placeholder.
 */
package com.renvozo.picchi.foundation.db

import sql.SqlStatement

internal class SingleStringBinder(
  val value: String?,
) : Function1<SqlStatement, Unit> {
  override fun invoke(statement: SqlStatement) {
    statement.bindString(0, value)
  }
}
