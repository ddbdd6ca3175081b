package com.renvozo.picchi.foundation.db

import sql.SqlStatement

internal class StringCollectionBinder(
  val source: Any,
  val kind: Int,
) : Function1<Any?, Any?> {
  // kind 0 binds the strings by position; any other kind tests membership in the array
  override fun invoke(p1: Any?): Any = when (kind) {
      0 -> {
          val values = source as Collection<String>
          val statement = p1 as SqlStatement
          // Element i fills placeholder i, so the collection's iteration order decides which
          // placeholder gets each string.
          values.forEachIndexed { index, value -> statement.bindString(index, value) }
        }
      else -> p1 in (source as Array<Any?>)
    }
}
