/*
 * Has the same (Int) -> Any? shape as IndexedItemMapper, but yields no value; its only effect is
 * the index lookup.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

/**
 * 访问对应下标的元素（越界时抛出），始终返回 null
 */
class IndexedItemProbe(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }

}
