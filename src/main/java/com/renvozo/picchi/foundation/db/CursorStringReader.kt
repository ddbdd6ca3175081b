/*
 * Reads a required string column and decodes it with the given StringListAdapter, throwing if the
 * column is null.
 */
package com.renvozo.picchi.foundation.db

import adapter.StringListAdapter
import sql.SqlCursor

object CursorStringReader {
    @JvmStatic
    fun readAdaptedString(cursor: SqlCursor, i: Int, adapter: StringListAdapter): Any {
        val string = cursor.getString(i)!!
        return adapter.decode(string)
    }
}
