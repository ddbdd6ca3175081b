/*
 * Reads columns 0 through 15 of one cursor row and passes them, in column order, to sourceMapper,
 * returning whatever it builds.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class ConversationCursorMapper2(
    val sourceMapper: MessageResultMapper
) : Function1<O0.c_2, Any?> {
    override fun invoke(cursor: O0.c_2): Any? {
        // Only columns 1 and 15 are read without !!, so only they may be null. Every other read,
        // direct or through the helpers, throws NullPointerException on a null column.
        val id = CursorNonNullStringReader.readNonNullString(0, cursor, "cursor")
        val gnum = cursor.getString(1)
        val string = cursor.getString(2)!!
        val string2 = CursorNullableStringReader.readNullableString(3, cursor, string)
        val string3 = cursor.getString(4)!!
        val string4 = CursorNullableStringReader.readNullableString(5, cursor, string3)
        val long = cursor.getLong(6)!!
        val string5 = cursor.getString(7)!!
        val flag = cursor.b(8)!!
        val long2 = cursor.getLong(9)!!
        val long3 = cursor.getLong(10)!!
        // Column 11 is read through CursorValueHelper.readLong, which is handed column 10's value
        // as well.
        val long4 = CursorValueHelper.readLong(long3, cursor, 11)
        val flag2 = cursor.b(12)!!
        val assetId = cursor.getString(13)!!
        val long5 = cursor.getLong(14)!!
        val string6 = cursor.getString(15)
        return sourceMapper.invoke(id, gnum, string, string2, string3, string4, long, string5, flag, long2, long3, long4, flag2, assetId, long5, string6)
    }
}
