/*
 * Forwards binds, scalar execution and close to a NativeStatement, and shifts each zero-based
 * index up by one. Query execution is not supported.
 */
package app.sqlite

import app.database.NativeStatement

import app.query.Query
import app.query.SqlCursor

class StatementWrapper(
    val statement: NativeStatement,
) : ExecutableStatement {

    override fun executeLong(): Long = statement.executeLong()

    /**
     * Rows cannot be read through this wrapper, so queries go through PreparedQuery.
     */
    override fun <R> executeQuery(mapper: (SqlCursor) -> Query<R>): R {
        throw UnsupportedOperationException()
    }

    override fun bindString(index: Int, value: String?) {
        // Callers pass zero-based indexes while native positions start at 1, so index 0 binds
        // position 1.
        val idx = index + 1

        if (value == null) {
            statement.bindNull(idx)
        } else {
            statement.bindString(idx, value)
        }
    }

    /**
     * Unlike PreparedQuery, close here releases the wrapped statement.
     */
    override fun close() {
        statement.close()
    }

    override fun bindBoolean(index: Int, value: Boolean?) {
        // Binds true as 1 and false as 0. A null value binds SQL NULL.
        if (value == null) statement.bindNull(index + 1) else statement.bindLong(index + 1, if (value) 1L else 0L)
    }

    override fun bindLong(index: Int, value: Long?) {
        val idx = index + 1

        if (value == null) {
            statement.bindNull(idx)
        } else {
            statement.bindLong(idx, value)
        }
    }

    override fun bindDouble(index: Int, value: Double?) {
        // A null value binds SQL NULL.
        if (value == null) statement.bindNull(index + 1) else statement.bindDouble(index + 1, value)
    }

}
