/*
 * Binds a String, a Long and another String into a statement.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.SqlStatement

class StringLongStringBinder2(
    val id: String,
    val current_message_id: Long,
    val rowId: String,
) : Function1<SqlStatement, Unit> {
    /**
     * id goes to slot 0, the Long named current_message_id to slot 1 and rowId to slot 2.
     */
    override fun invoke(statement: SqlStatement) {
        statement.bindString(0, id)
        statement.bindLong(1, current_message_id)
        statement.bindString(2, rowId)
    }
}
