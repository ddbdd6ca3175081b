/*
 * Turns a numeric list index into its item and passes that item to the click callback, returning
 * the callback's result.
 */
package com.renvozo.picchi.foundation.debug.dokit

class ItemClickMapper(
    private val onItemClick: (Any?) -> Any?,
    private val items: List<Any?>,
): (Any?) -> Any? {
    override fun invoke(itemIndex: Any?): Any? {
        // A non-Number index throws ClassCastException. A fractional index is truncated, so 2.7
        // reads item 2.
        val clickedItem = items[(itemIndex as Number).toInt()]
        return onItemClick(clickedItem)
    }
}
