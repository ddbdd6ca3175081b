/*
 * Binds six project values into a prepared statement, turning both string lists into single
 * strings with the adapters held by the given queries.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class ProjectStatementBinder(
  private val `queries`: ProjectQueries,
  private val keys: List<String>,
  private val labels: List<String>,
  private val enabled: Boolean,
  private val name: String,
  private val version: Int,
  private val path: String
) : (SqlPreparedStatement) -> Unit {
  override operator fun invoke(sqlBindable: SqlPreparedStatement) {
    // The list columns are stored as the adapter's encoded string, so reads must decode with the
    // same adapters.
    sqlBindable.bindString(0, queries.projectAdapter.keysAdapter.encode(keys))
    sqlBindable.bindString(1, queries.projectAdapter.labelsAdapter.encode(labels))
    sqlBindable.bindBoolean(2, enabled)
    sqlBindable.bindString(3, name)
    // Widened to Long because bindLong takes only Long values.
    sqlBindable.bindLong(4, version.toLong())
    sqlBindable.bindString(5, path)
  }
}
