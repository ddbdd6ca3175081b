/*
 * Adapts an Android Cursor to SqlCursor. It returns null for SQL NULL columns instead of the
 * cursor's default values, and it wraps moveToNext in an AsyncResult that is already complete.
 */
package app.sqlite

import android.database.Cursor

import app.query.Query
import app.query.SqlCursor

class CursorRowReader(val cursor: Cursor) : SqlCursor {

    override fun getLong(index: Int): Long? = if (cursor.isNull(index)) {
        null
    } else {
        cursor.getLong(index)
    }

    override fun getString(index: Int): String? = if (cursor.isNull(index)) {
        null
    } else {
        cursor.getString(index)
    }

    override fun getDouble(index: Int): Double? = if (cursor.isNull(index)) {
        null
    } else {
        cursor.getDouble(index)
    }

    override fun next(): Query.AsyncResult<Boolean> = Query.AsyncResult(cursor.moveToNext())

    /**
     * Only a stored 1 reads as true, so 0, 2 or -1 all read as false.
     */
    override fun getBoolean(index: Int): Boolean? = if (cursor.isNull(index)) {
        null
    } else {
        cursor.getLong(index) == 1L
    }

}
