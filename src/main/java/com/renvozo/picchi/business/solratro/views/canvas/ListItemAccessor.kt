package com.renvozo.picchi.business.solratro.views.canvas

import agent.display.ConversationDisplayState

class ListItemAccessor(
    private val items: List<ConversationDisplayState>,
) : (Int) -> Any? {
    /**
     * Always returns null. An index outside items throws before that.
     */
    override fun invoke(index: Int): Any? {
        // The item is read, but no value is derived from it.
        items.get(index)
        return null
    }
}
