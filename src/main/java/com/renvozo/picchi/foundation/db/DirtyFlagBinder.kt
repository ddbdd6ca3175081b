/*
 * Binds isDirty at index 0, updatedAt at 1 and sessionId at 2, an order that differs from the
 * constructor's.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class DirtyFlagBinder(
    val updatedAt: Long,
    val sessionId: String,
    val isDirty: Boolean,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(it: SqlPreparedStatement) {
        it.bindBoolean(0, isDirty)
        it.bindLong(1, updatedAt)
        it.bindString(2, sessionId)
    }
}
