/*
 * Kind 0 wraps the source callback in a DisposeCallback; any other kind hands index 0 and the
 * query's assetId to the argument's g, returning Unit.
 */
package com.renvozo.picchi.business.solratro.views.history

import com.renvozo.picchi.foundation.db.PictureAssetQueries

class HistoryEffectLambda(
    val source: Any,
    val kind: Int,
) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> DisposeCallback(source as Function1<Any?, Unit>)
        else -> {
            val query = source as PictureAssetQueries.SelectPictureAssetByAssetIdQuery
            val statement = p1 as O0.e_2
            statement.g(0, query.assetId)
            Unit
        }
    }
}
