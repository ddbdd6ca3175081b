/*
 * Holds two small cursor helpers: a mapped string read and a debug log.
 */
package com.renvozo.picchi.foundation.db

import android.util.Log

internal object CursorLogHelper {
    fun readMapped(cursor: O0.c_2, index: Int, mapper: x9.a_2<*, String>): Any? {
        // A null column throws NullPointerException before mapper.a runs.
        val string = cursor.getString(index)!!
        return mapper.a(string)
    }

    fun logMessage(index: Int, prefix: String, tag: String) {
        // Logs prefix followed by the index, so prefix "row " with index 3 logs "row 3".
        Log.d(tag, prefix + index)
    }
}
