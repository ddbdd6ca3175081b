/*
 * Binds key to placeholder 0 and value to placeholder 1, so the statement must list those columns
 * in that order.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class KeyValueBinder(
    val key: String,
    val value: String,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(it: SqlPreparedStatement) {
        it.bindString(0, key)
        it.bindString(1, value)
    }
}
