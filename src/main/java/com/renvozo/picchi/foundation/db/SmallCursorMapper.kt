/*
 * Reads columns 0 through 11 of one cursor row and passes them in column order to sourceMapper,
 * returning its result.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class SmallCursorMapper(val sourceMapper: AssetMapperAlt) : Function1<O0.c_2, Any?> {
    override fun invoke(cursor: O0.c_2): Any? {
        val id = CursorNonNullStringReader.readNonNullString(0, cursor, "cursor")
        val gnum = cursor.getString(1)!!
        val string2 = CursorNullableStringReader.readNullableString(2, cursor, gnum)
        // Columns 3 and 9 are read without !!, so they may be null. Each is also handed, with the
        // next column's index, to CursorLongHelper.readNonNullLong.
        val status = cursor.getString(3)
        val long = CursorLongHelper.readNonNullLong(4, cursor, status)
        val flag = cursor.b(5)!!
        val long2 = cursor.getLong(6)!!
        val long3 = cursor.getLong(7)!!
        // Column 8 comes from CursorValueHelper.readLong, which also receives column 7's value.
        val long4 = CursorValueHelper.readLong(long3, cursor, 8)
        val assetId = cursor.getString(9)
        val long5 = CursorLongHelper.readNonNullLong(10, cursor, assetId)
        val long6 = cursor.getLong(11)!!
        return sourceMapper.invoke(id, gnum, string2, status, long, flag, long2, long3, long4, assetId, long5, long6)
    }
}
