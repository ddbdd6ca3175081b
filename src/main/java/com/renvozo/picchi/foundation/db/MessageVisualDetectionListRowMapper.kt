/*
 * Reads sixteen columns, indexes 0 to 15, from one cursor row and passes them in index order to
 * outerMapper. Columns 5 to 7 go through the adapters in paramsMapper.recordAdapter, and the rest
 * are read directly or through helper readers.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.DriverCursor

// 行映射
class MessageVisualDetectionListRowMapper(
    val outerMapper: ListRecordMapper,
    val paramsMapper: TableAdapters
) : (DriverCursor) -> Any {
    override fun invoke(cursor: DriverCursor): Any {
        val id = RequiredStringReader.read(0, cursor, "cursor")
        val column1 = cursor.getString(1)!!
        val column2 = cursor.getString(2)
        val column3 = cursor.getString(3)!!
        // Columns 1, 3, 4, 7, 14 and 15 use !!, so a NULL in any of them throws
        // NullPointerException before outerMapper runs, while 2, 8, 10 and 12 pass through as
        // nullable values.
        val column4 = cursor.getBoolean(4)!!
        val adapter = paramsMapper.recordAdapter
        val column5 = AdaptedColumnReader.read(cursor, 5, adapter.column5Adapter)
        val column6 = AdaptedColumnReader.read(cursor, 6, adapter.column6Adapter)
        // Column 7 is decoded from a required Long, whereas columns 5 and 6 are read through
        // AdaptedColumnReader.
        val column7 = adapter.column7Adapter.decode(cursor.getLong(7)!!)
        val column8 = cursor.getString(8)
        // The readers for columns 9, 11 and 13 each take the value of the column just before them,
        // so columns 8, 10 and 12 are read first.
        val column9 = StringColumnReader.read(9, cursor, column8)
        val column10 = cursor.getLong(10)
        val column11 = LongColumnReader.read(column10, cursor, 11)
        val column12 = cursor.getLong(12)
        val column13 = LongColumnReader.read(column12, cursor, 13)
        val column14 = cursor.getLong(14)!!
        val column15 = cursor.getBoolean(15)!!
        return outerMapper(
            id,
            column1,
            column2,
            column3,
            column4,
            column5,
            column6,
            column7,
            column8,
            column9,
            column10,
            column11,
            column12,
            column13,
            column14,
            column15
        )
    }
}
