package app.sqlite

import androidx.sqlite.db.SupportSQLiteProgram

class BooleanBinder(
    val index: Int,
    val value: Boolean?,
) : (SupportSQLiteProgram) -> Unit {
    /**
     * Binds 1 or 0 at index + 1. A null value binds SQL NULL.
     */
    override fun invoke(statement: SupportSQLiteProgram) {
        val v = value
        if (v == null) statement.bindNull(index + 1) else statement.bindLong(index + 1, if (v) 1L else 0L)
    }
}
