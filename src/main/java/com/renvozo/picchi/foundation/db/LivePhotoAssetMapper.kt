/*
 * Turns one cursor row into an application object. invoke reads seventeen columns, at indexes 0
 * through 16 in ascending order, each typed to match the mapper's parameter in the same position.
 * It then passes all of them positionally to the mapper and returns whatever the mapper builds.
 */
package com.renvozo.picchi.foundation.db

import O0.c_2
import androidx.compose.material3.e3_2
import com.renvozo.picchi.business.solratro.views.ColumnStringReader
import kotlin.jvm.functions.Function1

class LivePhotoAssetMapper(
    val mapper: (
        String,
        String?,
        String,
        String?,
        Long,
        String?,
        String,
        Long,
        String,
        String?,
        Long,
        Long?,
        Long,
        Long,
        Boolean,
        Long?,
        Long
    ) -> Any,
) : Function1<c_2, Any> {
  override operator fun invoke(cursor: c_2): Any {
    val column0 = e3_2.b(0, cursor, "cursor")
    val column1 = cursor.getString(1)
    // Each reader checks the previous column's value before reading its own column.
    val column2 = ColumnStringReader.read(2, cursor, column1)
    val column3 = cursor.getString(3)
    val column4 = LongAfterStringReader.read(4, cursor, column3)
    val column5 = cursor.getString(5)
    val column6 = ColumnStringReader.read(6, cursor, column5)
    // Columns 7, 8, 13 and 14 are required: their not-null assertions throw NullPointerException
    // when the row holds NULL. The other nullable reads pass null straight through to the mapper.
    val column7 = cursor.getLong(7)!!
    val column8 = cursor.getString(8)!!
    val column9 = cursor.getString(9)
    val column10 = LongAfterStringReader.read(10, cursor, column9)
    val column11 = cursor.getLong(11)
    val column12 = LongAfterLongReader.read(column11, cursor, 12)
    val column13 = cursor.getLong(13)!!
    val column14 = cursor.b(14)!!
    val column15 = cursor.getLong(15)
    val column16 = LongAfterLongReader.read(column15, cursor, 16)
    // Argument order must match the mapper's parameter list exactly, because many neighbouring
    // parameters share a type and a swap would still compile.
    return mapper(
      column0,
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
      column15,
      column16
    )
  }
}
