/*
 * Supplies LazyRow item keys from each conversation's id and ignores the index, so ids must be
 * unique within the list.
 */
package com.renvozo.picchi.business.solratro.views.components

import agent.display.ConversationDisplayState

/** ImageSelector 中 LazyRow 条目的 key：使用会话 id。 */
internal class ImageSelectorItemKey : (Int, ConversationDisplayState) -> Any {
    override fun invoke(index: Int, item: ConversationDisplayState): Any {
        return item.id
    }
}
