/*
 * Binds the id, the session index widened from Int to Long, and the label to parameters 0, 1 and 2
 * of a statement.
 */
package com.renvozo.picchi.foundation.db

import kotlin.Unit
import sql.SqlStatement

class ProjectIndexLabelBinder(
    val id: String,
    val queries: ProjectQueries,
    val sessionIndex: Int,
    val label: String
) : Function1<Any, Unit> {
  override fun invoke(statement: Any) {
    (statement as SqlStatement).run {
      bindString(0, id)
      bindLong(1, sessionIndex.toLong())
      bindString(2, label)
    }
  }
}
