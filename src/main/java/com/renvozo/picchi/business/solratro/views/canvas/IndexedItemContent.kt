/*
 * Adapts an index-only callback: it looks up the conversation at that index and hands both to
 * itemContent. An out-of-range index throws from List.get.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import agent.display.ConversationDisplayState

class IndexedItemContent(
    private val itemContent: (Int, ConversationDisplayState) -> Any?,
    private val items: List<ConversationDisplayState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items.get(index)
        return itemContent.invoke(index, item)
    }
}
