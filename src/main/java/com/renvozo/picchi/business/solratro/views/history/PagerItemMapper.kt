/*
 * Turns an index into itemContent's result for the item at that position; an invalid index throws
 * from the list lookup.
 */
package com.renvozo.picchi.business.solratro.views.history


class PagerItemMapper(
    private val itemContent: (Any?) -> Any?,
    private val items: List<Any?>,
): (Int) -> Any? {
    operator override fun invoke(index: Int): Any? {
        return itemContent.invoke(items[index])
    }
}
