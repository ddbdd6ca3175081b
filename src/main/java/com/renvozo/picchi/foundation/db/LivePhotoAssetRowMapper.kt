package com.renvozo.picchi.foundation.db

class LivePhotoAssetRowMapper(
  val mapper: LivePhotoAssetMapper,
  val adapter: PhotoQueries,
) : (O0.c_2) -> Any? {
  /**
   * Reads seven columns by index; a NULL in columns 1–6 throws, and longs outside Int range wrap
   * silently when narrowed.
   */
  public override fun invoke(cursor: O0.c_2): Any? {
    return mapper(
      CursorNonNullStringReader.readNonNullString(0, cursor, "cursor"),
      // integer columns come back as longs and are narrowed to ints
      cursor.getLong(1)!!.toInt(),
      cursor.getLong(2)!!.toInt(),
      cursor.getLong(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.b(6)!!,
    )
  }
}
