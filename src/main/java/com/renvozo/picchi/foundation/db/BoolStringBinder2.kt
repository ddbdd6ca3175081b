/*
 * Binds a Boolean and a String into a prepared SqlStatement.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.SqlStatement

class BoolStringBinder2(
    val has_deferred_debt: Boolean,
    val executed_at: String,
) : Function1<SqlStatement, Unit> {
    /**
     * has_deferred_debt fills parameter slot 0 and executed_at fills slot 1.
     */
    override fun invoke(statement: SqlStatement) {
        statement.bindBoolean(0, has_deferred_debt)
        statement.bindString(1, executed_at)
    }
}
