package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlCursor

object CursorLongReader {
    // Both the field name and the column value must be non-null.
    @JvmStatic
    fun readLongOrThrow(column: Int, cursor: SqlCursor, fieldName: String?): Long {
        // Throws NullPointerException when fieldName is null, before the cursor is read.
        fieldName!!
        return cursor.getLong(column)!!
    }
}
