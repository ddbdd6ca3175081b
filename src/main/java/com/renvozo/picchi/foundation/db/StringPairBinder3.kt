/*
 * Binds an id and a state string into a statement.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.SqlStatement

class StringPairBinder3(
    val id: String,
    val state: String,
) : Function1<SqlStatement, Unit> {
    /**
     * id fills slot 0 and state fills slot 1.
     */
    override fun invoke(statement: SqlStatement) {
        statement.bindString(0, id)
        statement.bindString(1, state)
    }
}
