/*
 * Writes one Asset into a statement's seven parameters, indexes 0 to 6, in a fixed order. Width
 * and height go through the query's sizeAdapter first.
 */
package com.renvozo.picchi.foundation.db

import sql.SqlStatement

public class AssetRowBinder(
  private val asset: Asset,
  private val assetAdapter: PhotoQueries,
) : (SqlStatement) -> Unit {
  public override fun invoke(statement: SqlStatement): Unit {
    val asset = asset
    statement.bindString(0, asset.id)
    // bindLong takes the sizeAdapter's encode result, so that result has to be a Long.
    statement.bindLong(1, assetAdapter.sizeAdapter.encode(asset.width))
    statement.bindLong(2, assetAdapter.sizeAdapter.encode(asset.height))
    statement.bindLong(3, asset.size)
    statement.bindString(4, asset.url)
    statement.bindString(5, asset.relative_path)
    statement.bindBoolean(6, asset.enabled)
  }
}
