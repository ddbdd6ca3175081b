/*
 * Binds twelve fields of a PictureAsset into a prepared statement as a callable, so it can be
 * handed to SQLDelight wherever a binder lambda is expected.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class AssetStatementBinder(
  private val asset: PictureAsset
) : (SqlPreparedStatement) -> Unit {
  override operator fun invoke(sqlBindable: SqlPreparedStatement) {
    // Indexes are zero-based and must follow the placeholder order of the SQL, so reordering these
    // lines would write values into the wrong columns.
    sqlBindable.bindString(0, asset.id)
    sqlBindable.bindString(1, asset.assetId)
    sqlBindable.bindString(2, asset.relativePath)
    sqlBindable.bindString(3, asset.url)
    sqlBindable.bindLong(4, asset.fileSize)
    sqlBindable.bindBoolean(5, asset.isNotSafe)
    sqlBindable.bindLong(6, asset.type)
    sqlBindable.bindLong(7, asset.width)
    sqlBindable.bindLong(8, asset.height)
    sqlBindable.bindString(9, asset.format)
    sqlBindable.bindLong(10, asset.createdAt)
    sqlBindable.bindLong(11, asset.updatedAt)
  }
}
