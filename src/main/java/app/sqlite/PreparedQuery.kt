/*
 * A query statement that records each bind as a deferred binder and replays the binders onto a
 * program through applyParameters. executeQuery passes this object to openCursor and reads the
 * rows through CursorRowReader. The cursor is closed afterwards. Scalar execution is not
 * supported, and close does nothing.
 */
package app.sqlite

import android.database.Cursor

import app.database.PreparedStatementApi
import app.database.SqliteBinder
import app.database.SqliteDatabase

import androidx.sqlite.db.framework.j_2

import app.query.Query
import app.query.SqlCursor

class PreparedQuery(
    override val sql: String,
    val database: SqliteDatabase,
    parameterCount: Int,
) : PreparedStatementApi, ExecutableStatement {

    /**
     * The list is prefilled with nulls so that bind calls can set any slot from 0 to
     * parameterCount - 1. Setting a slot past that range throws IndexOutOfBoundsException.
     */
    val parameters = ArrayList<((SqliteBinder) -> Unit)?>(parameterCount).apply { repeat(parameterCount) { add(null) } }

    override fun close() {
        // do nothing
    }

    override fun bindString(index: Int, value: String?) {
        parameters[index] = StringBinder(value, index)
    }

    override fun bindLong(index: Int, value: Long?) {
        parameters[index] = LongBinder(index, value)
    }

    override fun bindBoolean(index: Int, value: Boolean?) {
        parameters[index] = BooleanBinder(index, value)
    }

    override fun bindDouble(index: Int, value: Double?) {
        parameters[index] = DoubleBinder(index, value)
    }

    override fun toString(): String = sql

    override fun executeLong(): Long {
        throw UnsupportedOperationException()
    }

    override fun <R> executeQuery(mapper: (SqlCursor) -> Query<R>): R {
        return database.openCursor(this).use {
            mapper(CursorRowReader(it as Cursor)).getValue()
        }
    }

    /**
     * Every slot must have been bound, because an unbound null slot fails the !! with
     * NullPointerException.
     */
    override fun applyParameters(statement: j_2) {
        parameters.forEach { it!!.invoke(statement) }
    }
}
