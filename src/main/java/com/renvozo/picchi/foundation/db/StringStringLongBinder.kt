/*
 * Binds remoteUrl and localPath as strings at indexes 0 and 1, and fileSize as a long at index 2.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class StringStringLongBinder(
  val remoteUrl: String,
  val localPath: String,
  val fileSize: Long,
) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(it: SqlPreparedStatement) {
    it.bindString(0, remoteUrl)
    it.bindString(1, localPath)
    it.bindLong(2, fileSize)
  }
}
