/*
 * Reads columns 0 to 23 of the current cursor row and passes them in order to
 * LoraRowMapper.instance, returning whatever it builds.
 */
package com.renvozo.picchi.foundation.db

import sql.CursorReader

public class SessionRowMapper() : (CursorReader) -> Any? {
  /**
   * The !! reads throw NullPointerException when a column holds null. Only columns 2, 6, 10, 12,
   * 14, 16 and 23 let null through.
   */
  public override fun invoke(cursor: CursorReader): Any? = LoraRowMapper.instance(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getString(2), cursor.getString(3)!!, cursor.getBoolean(4)!!, cursor.getString(5)!!, cursor.getString(6), cursor.getLong(7)!!, cursor.getString(8)!!, cursor.getString(9)!!, cursor.getString(10), cursor.getLong(11)!!, cursor.getLong(12), cursor.getLong(13)!!, cursor.getLong(14), cursor.getString(15)!!, cursor.getString(16), cursor.getBoolean(17)!!, cursor.getLong(18)!!, cursor.getString(19)!!, cursor.getBoolean(20)!!, cursor.getLong(21)!!, cursor.getString(22)!!, cursor.getString(23))
}
