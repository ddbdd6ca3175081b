package com.renvozo.picchi.foundation.db

import sqldriver.SqlStatement

/**
 * Binds the id held by a SelectInputsQuery into a statement.
 */
class SessionQueryBinder(
    val query: SessionQueries.SelectInputsQuery,
) : Function1<SqlStatement, Unit> {
    /**
     * query.id is read when the statement is bound, not when the binder is created.
     */
    override fun invoke(statement: SqlStatement) {
        statement.bindString(0, query.id)
    }
}
