/*
 * Fills the single placeholder of the asset-id lookup with the query's asset id at slot 0.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.db.SqlPreparedStatement

class SingleStringParamBinder(val query: LivePhotoAssetQueries.SelectLivePhotoAssetByAssetId): Function1<Any?, Unit> {
    override fun invoke(arg0: Any?) {
        val bindable = arg0 as SqlPreparedStatement
        bindable.bindString(0, query.assetId)
    }
}
