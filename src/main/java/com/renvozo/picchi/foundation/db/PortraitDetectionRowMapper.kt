/*
 * Turns one 16-column cursor row into the mapper's result by reading each column by index and
 * passing the values on in the same order. Columns 5 and 6 go through the projectv2Adapter's
 * converters and captions adapters. Column 7 is read as a long and decoded by its
 * downloadStatusAdapter. Where the code applies !!, a null column value throws instead of reaching
 * the mapper.
 */
package com.renvozo.picchi.foundation.db

class PortraitDetectionRowMapper(
  val mapper: PortraitDetectionResultMapper,
  val adapter: ProjectV2Queries,
) : (O0.c_2) -> Any? {
  public override fun invoke(cursor: O0.c_2): Any? {
    val id = CursorNonNullStringReader.readNonNullString(0, cursor, "cursor")
    val stringAt1 = cursor.getString(1)!!
    val nullableStringAt2 = cursor.getString(2)
    val stringAt3 = cursor.getString(3)!!
    val flagAt4 = cursor.b(4)!!
    val projectAdapter = adapter.projectv2Adapter
    val mappedAt5 = CursorColumnReader.readMapped(cursor, 5, projectAdapter.converters)
    val mappedAt6 = CursorColumnReader.readMapped(cursor, 6, projectAdapter.captions)
    val downloadStatusAdapter = projectAdapter.downloadStatusAdapter
    val longAt7 = cursor.getLong(7)!!
    val decodedAt7 = downloadStatusAdapter.fromDatabaseValue(longAt7)
    val stringAt8 = cursor.getString(8)
    val stringAt9 = CursorStringReader.readString(9, cursor, stringAt8)
    val longAt10 = cursor.getLong(10)
    val longAt11 = CursorLongReader.readLong(longAt10, cursor, 11)
    val longAt12 = cursor.getLong(12)
    val longAt13 = CursorLongReader.readLong(longAt12, cursor, 13)
    val longAt14 = cursor.getLong(14)!!
    val flagAt15 = cursor.b(15)!!
    return mapper(
      id,
      stringAt1,
      nullableStringAt2,
      stringAt3,
      flagAt4,
      mappedAt5,
      mappedAt6,
      decodedAt7,
      stringAt8,
      stringAt9,
      longAt10,
      longAt11,
      longAt12,
      longAt13,
      longAt14,
      flagAt15,
    )
  }
}
