/*
 * Binds projectId at index 0, sortOrder (widened from Int to Long without loss) at index 1, and
 * sessionId at index 2.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class ProjectIndexBinder(
    val projectId: String,
    val queries: ProjectQueries,
    val sortOrder: Int,
    val sessionId: String,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(it: SqlPreparedStatement) {
        it.bindString(0, projectId)
        it.bindLong(1, sortOrder.toLong())
        it.bindString(2, sessionId)
    }
}
