package app.sqlite

import app.database.SqliteBinder

class DoubleBinder(
    val index: Int,
    val value: Double?,
) : (SqliteBinder) -> Unit {
    /**
     * Binds at index + 1. A null value throws when invoked.
     */
    override fun invoke(statement: SqliteBinder) {
        statement.bindDouble(index + 1, value!!)
    }
}
