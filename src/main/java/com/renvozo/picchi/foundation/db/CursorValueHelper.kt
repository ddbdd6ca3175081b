package com.renvozo.picchi.foundation.db

internal object CursorValueHelper {
    // value is the previous column, already checked for null by the caller
    fun readLong(value: Long, cursor: O0.c_2, index: Int): Long {
        // A null column throws NullPointerException.
        val number = cursor.getLong(index)!!
        return number
    }

    /**
     * The char goes last, not between the strings: ("a", '-', "b") returns "ab-".
     */
    fun concatWithChar(s: String, c: Char, s2: String): String {
        return "$s$s2$c"
    }
}
