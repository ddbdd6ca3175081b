package com.renvozo.picchi.foundation.db

object CursorLongHelper {
  // Fails when the given value is null, then reads a non-null long from the column.
  @JvmStatic
  public fun readNonNullLong(column: Int, cursor: O0.c_2, requiredValue: String?): Long {
    // Throws before the cursor is read when requiredValue is null.
    requiredValue!!
    return cursor.getLong(column)!!
  }
}
