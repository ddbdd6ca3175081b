/*
 * Kind 0 stores the painter from a successful image load into the source MutableState, so readers
 * of that state see the loaded image. Any other kind hands each of the query's ids to the
 * argument's g along with its list position.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.painter.Painter
import coil3.compose.AsyncImagePainter
import com.renvozo.picchi.foundation.db.PictureAssetQueries

class HistoryImageLambda(
    val source: Any,
    val kind: Int,
) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            val value = source as MutableState<Painter?>
            val painter = p1 as AsyncImagePainter.State.Success
            value.value = painter.painter
            Unit
        }
        else -> {
            (source as PictureAssetQueries.SelectPictureAssetsByIdsQuery).let { query ->
                val statement = p1 as O0.e_2
                // Positions start at 0, so ids [7, 9] are passed as (0, 7) and (1, 9).
                query.ids.forEachIndexed { argument, value ->
                    statement.g(argument, value)
                }
            }
        }
    }
}
