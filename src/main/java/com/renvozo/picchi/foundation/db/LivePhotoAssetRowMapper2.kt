package com.renvozo.picchi.foundation.db

import sql.SqlCursor

/**
 * !! throws on any NULL column, and toInt keeps only the low 32 bits of larger values.
 */
class LivePhotoAssetRowMapper2(
    val entityFactory: PhotoInfoMapper,
    val adapter: PhotoQueries,
) : (SqlCursor) -> Any {
    // Columns 1 and 2 are stored as longs and read back as Int.
    override fun invoke(cursor: SqlCursor): Any = entityFactory.invoke(
        cursor.getString(0)!!,
        cursor.getLong(1)!!.toInt(),
        cursor.getLong(2)!!.toInt(),
        cursor.getLong(3)!!,
        cursor.getString(4)!!,
        cursor.getString(5)!!,
        cursor.getBoolean(6)!!,
    )
}
