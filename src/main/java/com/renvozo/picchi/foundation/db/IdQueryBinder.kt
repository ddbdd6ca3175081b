/*
 * Passes the coverUrl of a SelectLivePhotoAssetByCoverUrl query to g at position 0 of an O0.e_2.
 */
package com.renvozo.picchi.foundation.db

class IdQueryBinder(
    val query: LivePhotoAssetQueries.SelectLivePhotoAssetByCoverUrl,
) : Function1<O0.e_2, Unit> {
    override fun invoke(execute: O0.e_2) {
        execute.g(0, query.coverUrl)
    }
}
