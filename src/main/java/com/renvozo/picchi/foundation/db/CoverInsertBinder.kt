/*
 * Binds five cover values to zero-based placeholders of a prepared statement, in the order width,
 * height, byteSize, url, relativePath.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class CoverInsertBinder(
    val queries: PhotoInfoQueries,
    val width: Int,
    val height: Int,
    val byteSize: Long,
    val url: String,
    val relativePath: String?,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(it: SqlPreparedStatement) {
        // Width and height widen from Int to Long without loss. A null relativePath is handed to
        // bindString, which accepts a nullable value.
        it.bindLong(
            0,
            width.toLong()
        )
        it.bindLong(
            1,
            height.toLong()
        )
        it.bindLong(2, byteSize)
        it.bindString(3, url)
        it.bindString(4, relativePath)
    }
}
