/*
 * Reads eighteen columns from one cursor row, decoding the type and three list or object columns
 * with the session adapters, and returns what the session factory builds from all eighteen values
 * in column order. Any column read with !! must be non-null or the read throws.
 */
package com.renvozo.picchi.foundation.db

import sql.CursorReader

class SessionCursorMapper(
    val sessionFactory: SessionFactory,
    val queries: SessionQueries
) : Function1<Any, Any?> {
  override fun invoke(cursor: Any): Any? {
    (cursor as CursorReader).run {
      val column0 = CursorStringReader.read(0, this, "cursor")
      val column1 = getString(1)
      // Column 2's helper is given column 1's value; columns 6, 12 and 16 are read the same way
      // after their preceding column.
      val column2 = CursorNextStringReader.read(2, this, column1)
      val column3 = getString(3)!!
      val adapter = queries.sessionAdapter
      // Column 4 holds the type as a long, which the type adapter decodes.
      val type = adapter.typeAdapter.decode(getLong(4)!!)
      val column5 = getString(5)
      val column6 = CursorNextStringReader.read(6, this, column5)
      val existingPhotoIds = CursorAdapterReader.transaction_scope_rules(this, 7,
          adapter.existing_photo_idsAdapter)
      val preparingPhotoIds = CursorAdapterReader.transaction_scope_rules(this, 8,
          adapter.preparing_photo_idsAdapter)
      val column9 = getBoolean(9)!!
      val column10 = getLong(10)!!
      // Column 11 may be null; its value is handed to the helper that reads column 12.
      val column11 = getLong(11)
      val column12 = CursorNextLongReader.read(column11, this, 12)
      val column13 = getString(13)!!
      val column14 = getBoolean(14)!!
      val column15 = getString(15)
      val column16 = CursorNextStringReader.read(16, this, column15)
      val generationParams = CursorAdapterReader.transaction_scope_rules(this, 17,
          adapter.generation_params_objectAdapter)
      return sessionFactory.invoke(
          column0, column1, column2, column3,
          type, column5,
          column6,
          existingPhotoIds,
          preparingPhotoIds, column9,
          column10, column11, column12,
          column13, column14, column15, column16,
          generationParams)
    }
  }
}
