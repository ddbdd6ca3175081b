/*
 * Binds a key and a value as the two string parameters of a prepared statement.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Parameter binder for two string parameters.
 */
internal class TwoStringBinder(
    private val key: String,
    private val value: String,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(bindable: SqlPreparedStatement) {
        // The key fills the first placeholder at index 0, and the value fills the second at index
        // 1.
        bindable.bindString(0, key)
        bindable.bindString(1, value)
    }
}
