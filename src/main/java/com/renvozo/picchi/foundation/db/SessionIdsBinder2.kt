/*
 * Encodes a list of ids with sessionAdapter.idsAdapter and binds the result together with a key.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.SqlStatement

class SessionIdsBinder2(
    val queries: SessionQueries,
    val ids: List<String>,
    val key: String,
) : Function1<SqlStatement, Unit> {
    /**
     * The encoded list fills slot 0 as one string and key fills slot 1.
     */
    override fun invoke(statement: SqlStatement) {
        statement.bindString(0, queries.sessionAdapter.idsAdapter.encode(ids))
        statement.bindString(1, key)
    }
}
