/*
 * Turns one cursor row into a T by reading columns 0 to 6 by position and passing them to mapper.
 */
package com.renvozo.picchi.foundation.db

class CursorRowMapper<out T : Any>(
  val mapper: (
    String,
    Int,
    Int,
    Long,
    String,
    String,
    Boolean
  ) -> T,
  val adapters: PhotoQueries,
) : (sqldb.CursorReader) -> T {
  /**
   * Columns 1 and 2 are decoded through the photo adapters, and a null in any of columns 1 to 6
   * throws at its !!.
   */
  override fun invoke(cursor: sqldb.CursorReader): T = mapper(
    CursorNonNullStringReader.readNonNullString(0, cursor, "cursor"),
    adapters.photoAdapter.createdSourceAdapter.decode(cursor.getLong(1)!!),
    adapters.photoAdapter.sourceAdapter.decode(cursor.getLong(2)!!),
    cursor.getLong(3)!!,
    cursor.getString(4)!!,
    cursor.getString(5)!!,
    cursor.getBoolean(6)!!,
  )
}
