package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.material3.be

class IndexedItemMapper(
    private val content: be,
    private val items: List<Any?>,
): (Int) -> Any? {
    /**
     * Maps an index to content's result for that item; an out-of-range index throws.
     */
    operator override fun invoke(index: Int): Any? {
        return content.invoke(items[index])
    }
}
