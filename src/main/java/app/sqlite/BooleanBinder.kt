package app.sqlite

import app.database.SqliteBinder

class BooleanBinder(
    val index: Int,
    val value: Boolean?,
) : (SqliteBinder) -> Unit {
    /**
     * Binds 1 or 0 at index + 1. A null value throws when invoked.
     */
    override fun invoke(statement: SqliteBinder) {
        statement.bindLong(index + 1, if (value!!) 1L else 0L)
    }
}
