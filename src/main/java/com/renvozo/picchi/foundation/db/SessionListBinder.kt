/*
 * Binds the session id list at index 0, after the session adapter's idsAdapter encodes it into one
 * string, and binds projectId at index 1.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class SessionListBinder(
    val queries: SessionQueries,
    val sessionIds: List<String>,
    val projectId: String,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(it: SqlPreparedStatement) {
        it.bindString(0, queries.sessionAdapter.idsAdapter.encode(sessionIds))
        it.bindString(1, projectId)
    }
}
