/*
 * Grid-item content that draws a single PhotoGridDivider and nothing else, so its width comes from
 * the span given when the item is added.
 */
package album.photogrid

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * 绘制 [PhotoGridDivider] 的网格项内容。
 */
internal class PhotoGridItemLambda : @Composable LazyGridItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope) = with(scope) {
        PhotoGridDivider()
    }
}
