/*
 * Dispatches one Function1 by caseId to three unrelated jobs: keying a paging item, forwarding a
 * sheet state and layer scope, or binding a cover URL into a SQL statement; each job casts
 * captured and input to the types it needs.
 */
package app.album.photogrid

import androidx.compose.material3.BottomSheetScaffoldKt
import androidx.compose.material3.SheetState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.paging.compose.LazyPagingItems
import app.album.mode.MediaItem
import com.renvozo.picchi.foundation.db.LivePhotoAssetQueries
import sql.SqlStatement
import util.CodePrefixFormatter

class ChoiceLambda(
    val captured: Any,
    val caseId: Int
) : Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? {
        return when (caseId) {
            0 -> {
                captured as LazyPagingItems<*>
                // A loaded item yields "<id>_<index>", so id 42 at index 7 gives "42_7"; a missing
                // item falls through to the formatter with the "placeholder_" prefix.
                input as Int
                (captured[input] as MediaItem?).let {

                    (if (it != null) "${it.id}_$input" else CodePrefixFormatter.format(
                        input,
                        "placeholder_"
                    ))

                }
            }

            1 -> {
                BottomSheetScaffoldKt.b(captured as SheetState, input as GraphicsLayerScope)
            }

            else -> {
                // Any caseId other than 0 and 1 lands here; the cover URL is bound at index 0 and
                // Unit is returned.
                val query = captured as LivePhotoAssetQueries.SelectByCoverUrl
                val statement = input as SqlStatement
                statement.bindString(0, query.coverUrl)
                kotlin.Unit
            }
        }
    }
}
