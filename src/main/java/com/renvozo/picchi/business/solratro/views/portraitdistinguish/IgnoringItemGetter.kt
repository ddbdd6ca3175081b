/*
 * Returns null for every index, yet still reads the list, so an out-of-range index throws.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

class IgnoringItemGetter(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val unused = items[index]
        return null
    }
}
