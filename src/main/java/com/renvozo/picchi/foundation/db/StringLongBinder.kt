/*
 * Binds assetId as a string at index 0 and timestamp as a long at index 1 on the prepared
 * statement.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class StringLongBinder(
  val assetId: String,
  val timestamp: Long,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(it: SqlPreparedStatement) {
    it.bindString(0, assetId)
    it.bindLong(1, timestamp)
  }
}
