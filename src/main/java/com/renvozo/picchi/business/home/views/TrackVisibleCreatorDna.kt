/*
 * Watches the grid's layout while the screen is visible and has items. Each change in the set of
 * item indices on screen is handed to a ShownCreatorDnaCollector. Collecting a snapshotFlow
 * suspends until the calling coroutine is cancelled. The seen set is created per call, so a
 * restart logs the items currently shown again.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import agent.display.CreatorDnaItem
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.jvm.internal.Ref

internal suspend fun trackVisibleCreatorDnaItems(
    isVisible: Boolean,
    items: List<CreatorDnaItem>,
    listState: LazyStaggeredGridState,
    resourceIdsState: State<List<String>>,
) {
    // Nothing is tracked or logged while hidden or empty, and the function returns at once.
    if (!isVisible || items.isEmpty()) return

    // This set is shared with the collector, which overwrites it after each emission.
    val seenIds = Ref.ObjectRef<Set<String>>().apply { element = emptySet() }
    // Indices of items that actually intersect the viewport
    snapshotFlow {
        val layoutInfo = listState.layoutInfo
        val viewportStartOffset = layoutInfo.viewportStartOffset
        val viewportEndOffset = layoutInfo.viewportEndOffset
        layoutInfo.visibleItemsInfo
            .filter { itemInfo ->
                val start = itemInfo.offset.y
                val end = start + itemInfo.size.height
                // A partial overlap counts: an item at y=-50 with height 100 ends at 50, past a
                // viewport start of 0, so it is included.
                start < viewportEndOffset && end > viewportStartOffset
            }
            .map { itemInfo -> itemInfo.index }
            .toSet()
    }
        .distinctUntilChanged()
        .collect(ShownCreatorDnaCollector(seenIds, resourceIdsState))
}
