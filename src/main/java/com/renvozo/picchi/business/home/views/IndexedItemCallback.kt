/*
 * Adapts an index-only callback to content that takes both index and item; items[index] throws
 * when the index is out of range.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.picchi.business.solratro.screen.IndexedItemContent

public class IndexedItemCallback(
    @JvmField public val content: IndexedItemContent,
    @JvmField public val items: List<*>,
) : (Int) -> Any? {

    public override operator fun invoke(index: Int): Any? {
        return content.invoke(index, items[index])
    }
}
