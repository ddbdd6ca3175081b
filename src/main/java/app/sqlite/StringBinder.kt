package app.sqlite

import app.database.SqliteBinder

class StringBinder(
    val value: String?,
    val index: Int,
) : (SqliteBinder) -> Unit {
    /**
     * Null binds SQL NULL. The bind position is index + 1.
     */
    override fun invoke(statement: SqliteBinder) {
        if (value == null) {
            statement.bindNull(index + 1)
        } else {
            statement.bindString(index + 1, value)
        }
    }
}
