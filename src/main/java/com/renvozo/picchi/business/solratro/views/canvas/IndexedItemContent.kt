package com.renvozo.picchi.business.solratro.views.canvas

import agent.display.ConversationDisplayState
import androidx.compose.ui.text.j0

class IndexedItemContent(
    private val itemContent: j0,
    private val items: List<ConversationDisplayState>,
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException. Otherwise the index and its item go
     * to itemContent.
     */
    override fun invoke(index: Int): Any? {
        val item = items.get(index)
        return itemContent.invoke(index, item)
    }
}
