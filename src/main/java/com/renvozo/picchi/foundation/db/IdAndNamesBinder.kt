/*
 * Binds a numeric id at position 0, then each name at the following positions.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class IdAndNamesBinder(
  private val id: Long,
  private val names: Collection<String>,
) : Function1<SqlBindable, Unit> {
  override fun invoke(statement: SqlBindable) {
    statement.bindLong(0, id)
    // For names a and b the positions are 1 and 2; an empty collection binds only the id.
    names.forEachIndexed { index, name_ ->
      statement.bindString(index + 1, name_)
    }
  }
}
