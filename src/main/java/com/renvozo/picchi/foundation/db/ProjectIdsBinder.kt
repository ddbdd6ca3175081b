/*
 * Encodes a list of ids with the project adapter's coversAdapter and binds the result together
 * with currentId.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.SqlStatement

class ProjectIdsBinder(
    val queries: ProjectQueries,
    val ids: List<String>,
    val currentId: String,
) : Function1<SqlStatement, Unit> {
    /**
     * The whole list becomes one encoded string in slot 0, so its length never changes the
     * parameter count. currentId goes to slot 1.
     */
    override fun invoke(statement: SqlStatement) {
        statement.bindString(0, queries.projectAdapter.coversAdapter.encode(ids))
        statement.bindString(1, currentId)
    }
}
