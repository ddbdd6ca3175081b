/*
 * Binds the cover list at index 0, after the project adapter's coversAdapter encodes it into one
 * string, and binds userId at index 1.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class ProjectListBinder(
    val queries: ProjectQueries,
    val covers: List<Cover>,
    val userId: String,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(it: SqlPreparedStatement) {
        it.bindString(0, queries.projectAdapter.coversAdapter.encode(covers))
        it.bindString(1, userId)
    }
}
