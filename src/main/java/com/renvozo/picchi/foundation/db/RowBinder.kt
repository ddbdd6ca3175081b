/*
 * Writes every field of a LoraListRecord into twenty-four statement parameters, indexes 0 to 23,
 * with one bind per field and no adapters. The statement's placeholders must list their columns in
 * this same order, because a shifted index would put values under the wrong columns.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

public class RowBinder(private val row: LoraListRecord) : (SqlPreparedStatement) -> Unit {
  public override fun invoke(statement: SqlPreparedStatement): Unit {
    val row = row
    // The bind call at each index uses the same type that SessionRowMapper reads back at that
    // cursor position. For example, index 4 is a boolean in both places and index 7 is a long in
    // both.
    statement.bindLong(0, row.loraId)
    statement.bindString(1, row.uid)
    statement.bindString(2, row.taskId)
    statement.bindString(3, row.msgId)
    statement.bindBoolean(4, row.useWholeColor)
    statement.bindString(5, row.request)
    statement.bindString(6, row.response)
    statement.bindLong(7, row.fileId)
    statement.bindString(8, row.status)
    statement.bindString(9, row.title)
    statement.bindString(10, row.extra)
    // Indexes 11 to 13 hold the three timestamps. SessionRowMapper lets 12 be null when reading,
    // but here it is always bound as a plain Long.
    statement.bindLong(11, row.createdAt)
    statement.bindLong(12, row.updatedAt)
    statement.bindLong(13, row.deletedAt)
    statement.bindLong(14, row.satisfaction)
    statement.bindString(15, row.appealStatus)
    statement.bindString(16, row.loraType)
    statement.bindBoolean(17, row.isDefault)
    statement.bindLong(18, row.errorCode)
    statement.bindString(19, row.errorMessage)
    statement.bindBoolean(20, row.canRestore)
    statement.bindLong(21, row.failCount)
    statement.bindString(22, row.errorMediaIdx)
    statement.bindString(23, row.invalidInfo)
  }
}
