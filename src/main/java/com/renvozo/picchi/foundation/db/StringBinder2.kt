/*
 * Binds a single id string into a statement.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.SqlStatement

class StringBinder2(
    val id: String,
) : Function1<SqlStatement, Unit> {
    /**
     * The id fills slot 0, and no other slot is touched.
     */
    override fun invoke(statement: SqlStatement) {
        statement.bindString(0, id)
    }
}
