/*
 * Reads items at the given index, which throws when out of range, and then returns null for every
 * index.
 */
package com.renvozo.picchi.business.solratro.views.history

class NullKeyLookup(
    private val items: List<Any?>,
): (Int) -> Any? {
    operator override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
