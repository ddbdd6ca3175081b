/*
 * Animates the list to the item at a given index, doing nothing when the list is empty or the
 * index is out of range.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.foundation.lazy.LazyListState
import app.editmessage.AgentMessage

internal class CurrentMessageScroller(
    private val messages: List<AgentMessage>,
    private val currentIndex: Int,
    private val listState: LazyListState,
) {
    suspend fun scroll() {
        if (messages.isEmpty()) return
        if (currentIndex !in messages.indices) return
        listState.animateScrollToItem(currentIndex)
    }
}
