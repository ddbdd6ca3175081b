/*
 * Binds a fixed false to the first parameter and the given name to the second, on each call.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class FlagNameBinder(private val name: String) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(statement: SqlPreparedStatement): Unit {
    statement.bindBoolean(0, false)
    statement.bindString(1, name)
  }
}
