/*
 * Binds the query's ids to consecutive statement slots in iteration order.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class StringListParamBinder(val query: ProjectQueries.SelectProjectsByIdsQuery): Function1<Any?, Unit> {
    override fun invoke(arg0: Any?) {
        val bindable = arg0 as SqlPreparedStatement
        // Three ids fill slots 0, 1 and 2.
        query.ids.forEachIndexed { index, id -> bindable.bindString(index, id as String) }
    }
}
