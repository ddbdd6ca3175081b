/*
 * Passes columns 0 to 2 of one cursor row to mapper, with column 1 required and column 2 nullable.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.DriverCursor

// 行映射
class IdAndValueRowMapper(
    val mapper: IdValueMapper
) : (DriverCursor) -> Any {
    override fun invoke(cursor: DriverCursor): Any {
        return mapper(
            RequiredStringReader.read(0, cursor, "cursor"),
            cursor.getLong(1)!!,
            cursor.getString(2)
        )
    }
}
