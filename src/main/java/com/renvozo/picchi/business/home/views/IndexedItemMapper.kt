/*
 * Looks up items[index] and returns mapper's result for that index and item.
 */
package com.renvozo.picchi.business.home.views

class IndexedItemMapper(
    private val mapper: (Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return mapper(index, item)
    }
}
