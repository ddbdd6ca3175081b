/*
 * Returns the string at index and throws NullPointerException when the column is null.
 */
package com.renvozo.picchi.foundation.db

internal object CursorNonNullStringReader {
    fun readNonNullString(index: Int, cursor: O0.c_2, name: String): String {
        val value = cursor.getString(index)!!
        return value
    }
}
