/*
 * Turns an index into the mapper's result for the item at that position. An out-of-range index
 * throws before mapping.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

/**
 * 索引到业务项映射器。
 */
class IndexedItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper.invoke(items[index])
    }
}
