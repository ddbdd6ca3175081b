/*
 * Renders one cell of a lazy staggered grid. It looks up the item at the given index and hands it,
 * with that index and the selected ID set, to MultiImageContent inside a full-width
 * BoxWithConstraints.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishImageItem
import java.util.ArrayList

/**
 * 瀑布流图片项内容
 *
 * 第二项（index == 1）顶部额外留出 40dp 间距。
 *
 * @param items 图片项列表
 * @param selectedIds 选中图片ID集合
 */
internal class PortraitStaggeredItemContent(
    private val items: ArrayList<PortraitDistinguishImageItem>,
    private val selectedIds: Set<String>
) {

    @Composable
    operator fun invoke(
        scope: LazyStaggeredGridItemScope,
        index: Int
    ) {
        // Indexes the list directly, so the grid's item count must not exceed items.size or this
        // throws IndexOutOfBoundsException.
        val item = items[index]
        // propagateMinConstraints = false leaves the content free to measure below the cell's
        // minimum constraints instead of being forced up to them.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (index == 1) Modifier.padding(top = 40.dp) else Modifier),
            content = MultiImageContent(item, index, selectedIds),
            propagateMinConstraints = false
        )
    }

}
