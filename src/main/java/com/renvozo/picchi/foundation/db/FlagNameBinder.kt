package com.renvozo.picchi.foundation.db

import sql.SqlStatement

/**
 * Slot 0 always gets false; only slot 1 varies, with name.
 */
public class FlagNameBinder(private val name: String) : (SqlStatement) -> Unit {
  public override fun invoke(statement: SqlStatement): Unit {
    statement.bindBoolean(0, false)
    statement.bindString(1, name)
  }
}
