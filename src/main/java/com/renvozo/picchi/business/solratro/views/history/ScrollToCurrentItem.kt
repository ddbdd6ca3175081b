/*
 * Animates the list to the current message's position, doing nothing when there are no messages or
 * the index falls outside them.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.foundation.lazy.LazyListState
import app.editmessage.AgentMessage

private class ScrollToCurrentItem(
    private val messages: List<AgentMessage>,
    private val currentIndex: Int,
    private val listState: LazyListState
) {
    suspend operator fun invoke() {
        if (messages.isEmpty()) return
        if (currentIndex in messages.indices) {
            listState.animateScrollToItem(currentIndex)
        }
    }
}
