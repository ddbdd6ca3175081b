package app.sqlite

import androidx.sqlite.db.SupportSQLiteProgram

class BooleanBinder(
    val index: Int,
    val value: Boolean?,
) : (SupportSQLiteProgram) -> Unit {
    /**
     * Binds 1 or 0 at index + 1. A null value throws when invoked.
     */
    override fun invoke(statement: SupportSQLiteProgram) {
        statement.bindLong(index + 1, if (value!!) 1L else 0L)
    }
}
