package app.sqlite

import app.database.SqliteBinder

class LongBinder(
    val index: Int,
    val value: Long?,
) : (SqliteBinder) -> Unit {
    /**
     * Null binds SQL NULL. The bind position is index + 1.
     */
    override fun invoke(statement: SqliteBinder) {
        if (value == null) {
            statement.bindNull(index + 1)
        } else {
            statement.bindLong(index + 1, value)
        }
    }
}
