/*
 * Callable that looks up items[index] and returns mapper's result for it; an out-of-range index
 * throws.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist


/**
 * 按下标取出元素后交给 mapper 计算结果
 */
class IndexedItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }

}
