package app.sqlite

import androidx.sqlite.db.SupportSQLiteProgram

class DoubleBinder(
    val index: Int,
    val value: Double?,
) : (SupportSQLiteProgram) -> Unit {
    /**
     * Binds at index + 1. A null value throws when invoked.
     */
    override fun invoke(statement: SupportSQLiteProgram) {
        statement.bindDouble(index + 1, value!!)
    }
}
