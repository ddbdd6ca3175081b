/*
 * Passes each of the query's projectIds to g from index 0, and a non-String element makes the cast
 * throw ClassCastException.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class BindStringListExecute(
    private val query: SessionQueries.SelectSessionsByProjectIdsQuery,
) : Function1<e_2, Unit> {

    override fun invoke(statement: e_2) {
        query.projectIds.forEachIndexed { index, projectId ->
            statement.g(index, projectId as String)
        }
    }
}
