/*
 * Indexes items by position, throwing when out of range, and returns null.
 */
package com.renvozo.picchi.business.home.views

internal class ItemAccessor(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(p0: Int): Any? {
        items[p0]
        return null
    }
}
