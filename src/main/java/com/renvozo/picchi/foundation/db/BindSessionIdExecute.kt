/*
 * Passes the query's projectId to g at index 0 as the only value.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class BindSessionIdExecute(
    private val query: SessionQueries.SelectSessionsByProjectIdQuery,
) : Function1<e_2, Unit> {

    override fun invoke(statement: e_2) {
        statement.g(0, query.projectId)
    }
}
