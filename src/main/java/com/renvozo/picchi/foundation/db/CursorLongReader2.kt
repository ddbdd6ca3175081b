package com.renvozo.picchi.foundation.db

import sql.SqlCursor

object CursorLongReader2 {
    @JvmStatic
    fun readNonNullLong(checkedValue: Long?, cursor: SqlCursor, index: Int): Long {
        // throws when the value read before was null
        checkedValue!!
        // A null column value throws NullPointerException.
        val value = cursor.getLong(index)!!
        return value
    }
}
