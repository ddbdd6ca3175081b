package com.renvozo.picchi.foundation.db

// Reads a non-null string column; the caller has already checked the preceding column for null.
internal object CursorNullableStringReader {
    /**
     * A null column throws NullPointerException. The result is always the column's own value.
     */
    fun readNullableString(index: Int, cursor: O0.c_2, default: String): String {
        val value = cursor.getString(index)!!
        return value
    }
}
