/*
 * Converts one SqlCursor row into a caller-chosen type by passing seven columns, in index order,
 * to rowFunction.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlCursor

class ConfigRowMapper<T>(
    val rowFunction: (String, Int, Int, Long, String, String, Boolean) -> T,
    val adapters: PhotoInfoQueries,
) : (SqlCursor) -> T {
    /**
     * Every column must be non-null, because each !! throws before rowFunction runs; columns 1 and
     * 2 are read as Long and narrowed with toInt.
     */
    override operator fun invoke(cursor: SqlCursor): T = rowFunction(
        cursor.getString(0)!!,
        cursor.getLong(1)!!.toInt(),
        cursor.getLong(2)!!.toInt(),
        cursor.getLong(3)!!,
        cursor.getString(4)!!,
        cursor.getString(5)!!,
        cursor.getBoolean(6)!!,
    )
}
