/*
 * Binds first to parameter 0 and second, which may be null, to parameter 1.
 */
package com.renvozo.picchi.foundation.db

import dbdriver.SqlStatement

class StringPairBinder(
    val first: String,
    val second: String?,
) : Function1<SqlStatement, Unit> {
    override fun invoke(statement: SqlStatement) {
        statement.bindString(0, first)
        statement.bindString(1, second)
    }
}
