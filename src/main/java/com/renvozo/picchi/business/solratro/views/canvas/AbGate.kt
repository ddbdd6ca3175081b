/*
 * Feeds a lazy staggered grid: invoking this object with a grid scope emits one cell per
 * conversation item, then may append a single full-width slot. Each cell is rendered by
 * StaggeredGridItemContent, which receives its index, the whole list, the analysis state, the
 * selection flag and every callback unchanged. The trailing slot is drawn by the held
 * ComposableSlotContent. The instance keeps no mutable state, so what it emits depends only on its
 * constructor arguments.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import agent.display.AnalysisState
import agent.display.ConversationDisplayState
import agent.display.GenerationState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import com.renvozo.picchi.BuildConfig

/**
 * 瀑布流网格内容
 *
 * 列出所有条目；在 Google 渠道、未排除且非选择模式下，若存在已加载且当前资源与初始资源不同的条目，
 * 追加一个全宽反馈条目
 *
 */
class AbGate(
    private val items: List<ConversationDisplayState>,
    private val excludeFromPromo: Boolean,
    private val state: AnalysisState?,
    private val isSelectionMode: Boolean,
    private val onItemClick: (ConversationDisplayState) -> Unit,
    private val onItemAction: (ConversationDisplayState, GridItemActionEvent) -> Unit,
    private val onRetry: () -> Unit,
    private val onItemSelected: (ConversationDisplayState) -> Unit,
    private val onBannerAction: (ConversationDisplayState) -> Unit,
) : (LazyStaggeredGridScope) -> Unit {
    /**
     * 全宽反馈条目的内容
     */
    val slotContentComposable = ComposableSlotContent(0)

    /**
     * Items are emitted before the optional slot, so the slot, when present, is the last entry in
     * the grid.
     */
    override fun invoke(scope: LazyStaggeredGridScope) {
        // Keys depend on the item alone and not on its index, so a cell's state can follow the
        // item across reorders; the key mapping must give distinct keys, since the lazy grid
        // rejects duplicates.
        scope.itemsIndexed(
            items = items,
            key = { _, item ->
                mapIndexToItemKey(item)
            },
            contentType = { _, item ->
                mapItemToContentType(item)
            },
            itemContent = { index, item ->
                StaggeredGridItemContent(
                    index = index,
                    item = item,
                    state = state,
                    itemList = items,
                    isSelectionMode = isSelectionMode,
                    excludeFromPromo = excludeFromPromo,
                    onItemClick = onItemClick,
                    onItemAction = onItemAction,
                    onRetry = onRetry,
                    onItemSelected = onItemSelected,
                    onBannerAction = onBannerAction
                )
            }
        )

        // The slot is added only when all four conditions hold; an empty items list makes any()
        // false, so no slot is added.
        if (BuildConfig.IS_GOOGLE &&
            !excludeFromPromo &&
            !isSelectionMode &&
            items.any {
                // For example, a Loaded item whose initial asset id is a and current id is b
                // qualifies; a Loaded item with both ids a does not, and neither does a non-Loaded
                // item with differing ids.
                it.displayStatus is GenerationState.Loaded && it.initialAsset.id != it.currentAsset.id
            }
        ) {
            // Google builds only: full-line feedback slot item
            scope.item(span = StaggeredGridItemSpan.FullLine) {
                // run brings the slot object's member extension into scope so it can be called
                // with this item scope as its receiver.
                slotContentComposable.run {
                    slotContent()
                }
            }
        }
    }
}
