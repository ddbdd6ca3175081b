/*
 * Turns one cursor row into an object by reading seven columns in fixed order and handing them to
 * the supplied mapper function.
 */
package com.renvozo.picchi.foundation.db

import database.CursorReader

class MessageRowMapper(
    val mapper: (String, Int, Int, Long, String, String, Boolean) -> Any,
    val adapters: PhotoQueries
) : (CursorReader) -> Any {
    /**
     * Columns 1 and 2 are read as Long and narrowed to Int; a null in columns 1 to 6 throws
     * NullPointerException.
     */
    override fun invoke(cursor: CursorReader): Any = mapper(
        CursorValues.readString(0, cursor, "cursor"),
        cursor.getLong(1)!!.toInt(),
        cursor.getLong(2)!!.toInt(),
        cursor.getLong(3)!!,
        cursor.getString(4)!!,
        cursor.getString(5)!!,
        cursor.getBoolean(6)!!
    )
}
