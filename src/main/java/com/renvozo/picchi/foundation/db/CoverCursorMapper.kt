/*
 * Maps one cursor row to a PhotoInfo by reading columns 0 to 6 and passing them, in order, to
 * CoverEntityFactory.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlCursor

class CoverCursorMapper(
    val factory: CoverEntityFactory,
    val queries: PhotoInfoQueries
) : Function1<SqlCursor, PhotoInfo> {
    override fun invoke(cursor: SqlCursor): PhotoInfo {
        // A null column throws. Columns 1 and 2 are cut from Long to Int, so 2147483648 becomes
        // -2147483648.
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
