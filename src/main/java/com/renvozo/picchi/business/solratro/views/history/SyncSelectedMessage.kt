/*
 * Keeps the view model's current message in step with whichever list item sits nearest the
 * viewport's horizontal center. A snapshot flow recomputes that index as the layout changes,
 * repeats are dropped, and SelectedMessageCollector stores the matching message.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import agent.edit.AldeDexMessageBase
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.abs

private class SyncSelectedMessage(
    private val messages: List<AldeDexMessageBase>,
    private val listState: LazyListState,
    private val viewModel: OperationHistoryViewModel
) {
    suspend operator fun invoke() {
        // With no messages no index could be valid, so nothing is collected.
        if (messages.isEmpty()) return
        snapshotFlow { findCenteredItemIndex(listState) }
            .distinctUntilChanged()
            .collect(SelectedMessageCollector(messages, viewModel))
    }

    // Index of the visible item whose center lies closest to the horizontal center of the viewport.
    private fun findCenteredItemIndex(listState: LazyListState): Int? {
        val layoutInfo = listState.layoutInfo
        val visibleItems = layoutInfo.visibleItemsInfo
        // Null is emitted here and the collector ignores it.
        if (visibleItems.isEmpty()) return null
        // Example: start 0 and width 1000 give center 500; an item at offset 400 with size 300 has
        // its center at 550, a distance of 50.
        val viewportCenter = layoutInfo.viewportStartOffset + (layoutInfo.viewportSize.width / 2)
        val nearestItem = visibleItems.minByOrNull { item ->
            abs((item.offset + item.size / 2) - viewportCenter)
        }
        return nearestItem?.index
    }
}
