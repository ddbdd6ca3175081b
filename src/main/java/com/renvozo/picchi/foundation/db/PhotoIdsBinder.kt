/*
 * Binds two parameters. The photo id list becomes one string through the session adapter and goes
 * first, and the label goes second.
 */
package com.renvozo.picchi.foundation.db

import sql.SqlStatement

public class PhotoIdsBinder(
  private val sessionQueries: SessionQueries,
  private val photoIds: List<String>,
  private val label: String,
) : (SqlStatement) -> Unit {
  public override fun invoke(statement: SqlStatement): Unit {
    statement.bindString(0, sessionQueries.sessionAdapter.photoIdsAdapter.encode(photoIds))
    statement.bindString(1, label)
  }
}
