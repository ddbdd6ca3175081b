/*
 * Looks up the item at an index and returns content's result for it; an out-of-range index throws
 * from the list lookup.
 */
package com.renvozo.picchi.business.solratro.views.history


class IndexedItemMapper(
    private val content: (Any?) -> Any?,
    private val items: List<Any?>,
): (Int) -> Any? {
    operator override fun invoke(index: Int): Any? {
        return content.invoke(items[index])
    }
}
