/*
 * Binds a single Long id to parameter 0, the one placeholder in deleteLoraById's statement.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class LoraIdBinder(val id: Long) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, id)
    }
}
