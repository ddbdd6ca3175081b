/*
 * Binds the query's syncState as a long into parameter slot 0 of a statement.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class QueryResultBinder(
    val binding: MessageQueries2.SelectMessagesBySyncStateQuery,
) : Function1<SqlBindable, Unit> {
    public override operator fun invoke(statement: SqlBindable) {
        statement.bindLong(0, binding.syncState)
    }
}
