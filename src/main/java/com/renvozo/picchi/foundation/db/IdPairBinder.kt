/*
 * Binds projectId to placeholder 0 and sessionId to placeholder 1, so the statement's placeholders
 * must follow that order.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class IdPairBinder(
    val projectId: String,
    val sessionId: String,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(it: SqlPreparedStatement) {
        it.bindString(0, projectId)
        it.bindString(1, sessionId)
    }
}
