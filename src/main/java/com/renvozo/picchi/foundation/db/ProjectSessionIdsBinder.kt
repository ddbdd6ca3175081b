/*
 * Encodes session_ids with the project adapter's sessionIdsAdapter and binds the result together
 * with a row id.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.SqlStatement

class ProjectSessionIdsBinder(
    val queries: ProjectQueries,
    val session_ids: List<String>,
    val id: String,
) : Function1<SqlStatement, Unit> {
    /**
     * The encoded list takes slot 0 as a single string whatever its size, and id takes slot 1.
     */
    override fun invoke(statement: SqlStatement) {
        statement.bindString(0, queries.projectAdapter.sessionIdsAdapter.encode(session_ids))
        statement.bindString(1, id)
    }
}
