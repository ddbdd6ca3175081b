/*
 * Binds each SelectByIds id at its own list index, so an empty list binds nothing.
 */
package com.renvozo.picchi.foundation.db

internal class StringListBinder(
    private val params: PictureAssetQueries.SelectByIds
) : Function1<O0.e_2, Unit> {
    override fun invoke(statement: O0.e_2) {
        params.ids.forEachIndexed { index, id ->
            statement.g(index, id)
        }
    }
}
