/*
 * Binds two timestamps and an id into a prepared SqlStatement.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.SqlStatement

class LongPairBinder(
    val createdAt: Long,
    val updatedAt: Long,
    val id: String,
) : Function1<SqlStatement, Unit> {
    /**
     * createdAt fills slot 0, updatedAt fills slot 1 and id goes last at slot 2.
     */
    override fun invoke(statement: SqlStatement) {
        statement.bindLong(0, createdAt)
        statement.bindLong(1, updatedAt)
        statement.bindString(2, id)
    }
}
