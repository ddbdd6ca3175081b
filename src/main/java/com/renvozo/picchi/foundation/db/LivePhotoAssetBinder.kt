/*
 * Fills four statement parameters from an asset id, a path and one timestamp, which is bound
 * twice, at indexes one and three.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class LivePhotoAssetBinder(val assetId: String, val timestamp: Long, val path: String) : (SqlPreparedStatement) -> Unit {

    override fun invoke(status: SqlPreparedStatement) {
        status.bindString(0, assetId)
        status.bindLong(1, timestamp)
        status.bindString(2, path)
        status.bindLong(3, timestamp)
    }
}
