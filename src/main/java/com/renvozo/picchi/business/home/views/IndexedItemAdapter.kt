/*
 * Adapts a two-argument renderer to an index-only function by passing the index and items[index]
 * to it.
 */
package com.renvozo.picchi.business.home.views

internal class IndexedItemAdapter(
    private val content: IndexedItemRenderer,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return content(index, items[index])
    }
}
