/*
 * Binds an id and a sync_state string into a statement.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.SqlStatement

class StringPairBinderAlt(
    val id: String,
    val sync_state: String,
) : Function1<SqlStatement, Unit> {
    /**
     * id fills slot 0 and sync_state fills slot 1.
     */
    override fun invoke(statement: SqlStatement) {
        statement.bindString(0, id)
        statement.bindString(1, sync_state)
    }
}
