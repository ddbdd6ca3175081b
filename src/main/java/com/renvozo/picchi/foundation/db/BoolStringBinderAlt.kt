/*
 * Binds a Boolean and a task id into a prepared SqlStatement.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.SqlStatement

class BoolStringBinderAlt(
    val has_deferred_debt: Boolean,
    val task_id: String,
) : Function1<SqlStatement, Unit> {
    /**
     * has_deferred_debt goes to slot 0 and task_id to slot 1, the same layout as
     * BoolStringBinder2.
     */
    override fun invoke(statement: SqlStatement) {
        statement.bindBoolean(0, has_deferred_debt)
        statement.bindString(1, task_id)
    }
}
