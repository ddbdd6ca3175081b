/*
 * Adapts a two-argument callback to an index-only function by looking up the item at that index
 * and passing both.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

class IndexedItemCallback(
    private val callback: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return callback.invoke(index, items[index])
    }
}
