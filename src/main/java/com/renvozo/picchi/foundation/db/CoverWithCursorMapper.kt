/*
 * Maps one cursor row by reading columns 0 to 6 and passing them, in order, to
 * CoverWithCursorFactory. It returns whatever that factory produces, typed as Any?.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlCursor

class CoverWithCursorMapper(
    val factory: CoverWithCursorFactory,
    val queries: PhotoInfoQueries
) : Function1<SqlCursor, Any?> {
    override fun invoke(cursor: SqlCursor): Any? {
        // A null column throws. Columns 1 and 2 are cut from Long to Int, so values above
        // Int.MAX_VALUE wrap to negatives.
        return factory(
            checkNotNull(cursor.getString(0)),
            cursor.getLong(1)!!.toInt(),
            cursor.getLong(2)!!.toInt(),
            checkNotNull(cursor.getLong(3)),
            checkNotNull(cursor.getString(4)),
            checkNotNull(cursor.getString(5)),
            checkNotNull(cursor.getBoolean(6))
        )
    }
}
