/*
 * Passes the SelectByAssetId asset id to the statement at index 0, alone.
 */
package com.renvozo.picchi.foundation.db

internal class ParamBinder(
    private val params: PictureAssetQueries.SelectByAssetId
) : Function1<O0.e_2, Unit> {
    override fun invoke(statement: O0.e_2) {
        statement.g(0, params.assetId)
    }
}
