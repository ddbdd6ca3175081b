/*
 * Keeps the view model's current message in step with scrolling. A snapshot flow reads the list
 * layout and picks the visible item nearest the viewport center. Repeated indices are dropped, and
 * each new index goes to MessageIndexCollector, which stores that message in the view model.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import app.editmessage.AgentMessage
import kotlin.math.abs

internal class CenterMessageTracker(
    private val messages: List<AgentMessage>,
    private val listState: LazyListState,
    private val viewModel: OperationHistoryViewModel,
) {
    suspend fun track() {
        if (messages.isEmpty()) return

        // The snapshot flow re-runs whenever the layout changes, so distinctUntilChanged keeps a
        // scroll within one item from rewriting the same message.
        snapshotFlow { visibleIndexNearCenter(listState) }
            .distinctUntilChanged()
            .collect(MessageIndexCollector(messages, viewModel))
    }

    // Index of the visible item whose center lies closest to the viewport's horizontal center.
    private fun visibleIndexNearCenter(state: LazyListState): Int? {
        val layout = state.layoutInfo
        if (layout.visibleItemsInfo.isEmpty()) return null

        // Item offsets share this origin, so a width of 1000 and a start offset of 0 give a target
        // of 500.
        val centerPx = (layout.viewportSize.width / 2) + layout.viewportStartOffset
        val closest = layout.visibleItemsInfo.minByOrNull { item ->
            val itemCenter = item.offset + (item.size / 2)
            abs(itemCenter - centerPx)
        }
        return closest?.index
    }
}
