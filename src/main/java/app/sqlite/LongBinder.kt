/*
 * Deferred binder for a nullable long. invoke writes it at index + 1, because program positions
 * start at 1, or binds SQL NULL.
 */
package app.sqlite

import androidx.sqlite.db.SupportSQLiteProgram

class LongBinder(
    val index: Int,
    val value: Long?,
) : (SupportSQLiteProgram) -> Unit {
    override fun invoke(statement: SupportSQLiteProgram) {
        if (value == null) {
            statement.bindNull(index + 1)
        } else {
            statement.bindLong(index + 1, value)
        }
    }
}
