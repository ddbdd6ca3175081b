/*
 * Reads items at the given index, which throws if it is out of range, then returns null.
 */
package com.renvozo.picchi.foundation.debug.dokit

class ItemLookupLambda(
    val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
