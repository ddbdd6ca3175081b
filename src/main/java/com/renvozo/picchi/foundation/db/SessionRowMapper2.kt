/*
 * Reads one session row of eighteen columns from a SqlCursor and hands the values to rowFunction
 * in column order. Required columns are read with !!, which throws on null. Nullable columns are
 * kept raw. Typed and list-like columns are decoded by the adapters that sessionQueries holds.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlCursor
import com.renvozo.picchi.business.solratro.views.ColumnStringReader

// --- SessionQueries ---

class SessionRowMapper2(
    val rowFunction: SessionRowMapper3,
    val sessionQueries: SessionQueries,
) : (SqlCursor) -> Session {
    override operator fun invoke(cursor: SqlCursor): Session {
        val id = cursor.getString(0)!!
        val nullableColumnRaw1 = cursor.getString(1)
        // Column 2 is read through ColumnStringReader together with raw column 1, and the same
        // pairing repeats for columns 5 and 6 and for columns 15 and 16.
        val column2 = ColumnStringReader.readColumnString(2, cursor, nullableColumnRaw1)
        val column3 = cursor.getString(3)!!
        val sessionAdapter = sessionQueries.sessionAdapter
        // The type is stored as a Long and decoded by typeAdapter, and a null value there throws.
        val type = sessionAdapter.typeAdapter.decode(cursor.getLong(4)!!)
        val nullableColumnRaw5 = cursor.getString(5)
        val column6 = ColumnStringReader.readColumnString(6, cursor, nullableColumnRaw5)
        val inputPhotoIds = CursorStringReader.readAdaptedString(cursor, 7, sessionAdapter.inputPhotoIdsAdapter)
        val outputPhotoIds = CursorStringReader.readAdaptedString(cursor, 8, sessionAdapter.outputPhotoIdsAdapter)
        val column9 = cursor.getBoolean(9)!!
        val column10 = cursor.getLong(10)!!
        val column11 = cursor.getLong(11)
        // Column 12 is read by CursorLongReader2, with the nullable column 11 passed alongside it.
        val column12 = CursorLongReader2.readNonNullLong(column11, cursor, 12)
        val column13 = cursor.getString(13)!!
        val column14 = cursor.getBoolean(14)!!
        val nullableColumnRaw15 = cursor.getString(15)
        val column16 = ColumnStringReader.readColumnString(16, cursor, nullableColumnRaw15)
        val postOutputsPhotoIds =
            CursorStringReader.readAdaptedString(cursor, 17, sessionAdapter.postOutputsPhotoIdsAdapter)

        // All arguments are positional, so their order must match the parameters of
        // SessionRowMapper3 exactly.
        return rowFunction(
            id,
            nullableColumnRaw1,
            column2,
            column3,
            type,
            nullableColumnRaw5,
            column6,
            inputPhotoIds,
            outputPhotoIds,
            column9,
            column10,
            column11,
            column12,
            column13,
            column14,
            nullableColumnRaw15,
            column16,
            postOutputsPhotoIds,
        )
    }
}
