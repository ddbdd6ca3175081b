/*
 * Reads items[index], which throws when out of range, then always returns null.
 */
package com.renvozo.picchi.business.home.views

class NoOpIndexAction(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
