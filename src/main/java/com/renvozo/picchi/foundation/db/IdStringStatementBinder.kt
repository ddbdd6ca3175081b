/*
 * Binds a Long id to parameter 0 and a String to parameter 1 whenever invoked.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class IdStringStatementBinder(
  private val id: Long,
  private val value: String
) : (SqlPreparedStatement) -> Unit {
  override operator fun invoke(sqlBindable: SqlPreparedStatement) {
    sqlBindable.bindLong(0, id)
    sqlBindable.bindString(1, value)
  }
}
