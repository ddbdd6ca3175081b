/*
 * Reads one cursor row as two values, decodes each with a session adapter, and returns whatever
 * the message mapper returns for them.
 */
package com.renvozo.picchi.foundation.db

import mappers.MessageMapper
import sql.CursorReader

class PairCursorMapper(
    val f: MessageMapper,
    val queries: SessionQueries
) : Function1<Any, Any?> {
  override fun invoke(cursor: Any): Any? {
    (cursor as CursorReader).run {
      // Column 1 is read with !!, so a null there throws before it is decoded.
      return f.invoke(CursorAdapterReader.transaction_scope_rules(this, 0,
          queries.sessionAdapter.existing_photo_idsAdapter),
          queries.sessionAdapter.preparing_photo_idsAdapter.decode(getString(1)!!))
    }
  }
}
