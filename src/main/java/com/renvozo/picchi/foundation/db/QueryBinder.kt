/*
 * Binds the asset id from the query parameters to the statement's parameter index 0.
 */
package com.renvozo.picchi.foundation.db

class QueryBinder(
  val params: LivePhotoAssetQueries.SelectByAssetId,
) : (sqldb.SqlStatement) -> Unit {
  override fun invoke(statement: sqldb.SqlStatement) {
    statement.bindString(0, params.assetId)
  }
}
