/*
 * Supplies a span callback that makes one lazy-grid item take up a whole row.
 */
package album.photogrid

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * 占满整行的网格项跨度。
 */
internal class GridItemSpanLambda : (LazyGridItemSpanScope) -> GridItemSpan {

    /**
     * maxLineSpan equals the column count, so with the three fixed columns of LivePhotoGrid this
     * returns a span of 3.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan =
        GridItemSpan(scope.maxLineSpan)
}
