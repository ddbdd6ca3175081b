/*
 * Deferred string binder. Here value comes before index, unlike the other binders. A null value
 * binds SQL NULL at index + 1.
 */
package app.sqlite

import androidx.sqlite.db.SupportSQLiteProgram

class StringBinder(
    val value: String?,
    val index: Int,
) : (SupportSQLiteProgram) -> Unit {
    override fun invoke(statement: SupportSQLiteProgram) {
        if (value == null) {
            statement.bindNull(index + 1)
        } else {
            statement.bindString(index + 1, value)
        }
    }
}
