/*
 * Applies the mapper to the item at an index; out-of-range indexes throw.
 */
package com.renvozo.picchi.business.home.views

class IndexedListMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapper(items[index])
}
