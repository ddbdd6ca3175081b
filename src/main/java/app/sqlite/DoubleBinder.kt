package app.sqlite

import androidx.sqlite.db.SupportSQLiteProgram

class DoubleBinder(
    val index: Int,
    val value: Double?,
) : (SupportSQLiteProgram) -> Unit {
    /**
     * Binds at index + 1. A null value is bound as SQL NULL.
     */
    override fun invoke(statement: SupportSQLiteProgram) {
        if (value == null) statement.bindNull(index + 1) else statement.bindDouble(index + 1, value)
    }
}
