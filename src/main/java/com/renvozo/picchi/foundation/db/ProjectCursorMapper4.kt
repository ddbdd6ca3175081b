/*
 * Reads columns 0 through 15 of one cursor row and passes them in column order to a
 * TaskRecordBuilder, which returns the MessageRecord.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class ProjectCursorMapper4(
    val sourceMapper: TaskRecordBuilder
) : Function1<O0.c_2, MessageRecord> {
    override fun invoke(cursor: O0.c_2): MessageRecord {
        val id = CursorNonNullStringReader.readNonNullString(0, cursor, "cursor")
        // Only columns 1 and 15 may be null, and they fill the gnum and config parameters. Every
        // other column read throws NullPointerException on null.
        val gnum = cursor.getString(1)
        val string2 = cursor.getString(2)!!
        val string3 = CursorNullableStringReader.readNullableString(3, cursor, string2)
        val string4 = cursor.getString(4)!!
        val string5 = CursorNullableStringReader.readNullableString(5, cursor, string4)
        val long = cursor.getLong(6)!!
        val string6 = cursor.getString(7)!!
        val flag = cursor.b(8)!!
        val long2 = cursor.getLong(9)!!
        val long3 = cursor.getLong(10)!!
        // Column 11 comes from CursorValueHelper.readLong, which is also handed column 10's value,
        // and it fills startTime.
        val long4 = CursorValueHelper.readLong(long3, cursor, 11)
        val flag2 = cursor.b(12)!!
        val string7 = cursor.getString(13)!!
        val long5 = cursor.getLong(14)!!
        val string8 = cursor.getString(15)
        return sourceMapper.invoke(id, gnum, string2, string3, string4, string5, long, string6, flag, long2, long3, long4, flag2, string7, long5, string8)
    }
}
