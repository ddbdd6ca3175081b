/*
 * Reads the item at a numeric index and discards it, always returning null.
 */
package com.renvozo.picchi.foundation.debug.dokit

class ListIndexProbe(
    private val items: List<Any?>,
): (Any?) -> Any? {
    override fun invoke(itemIndex: Any?): Any? {
        // A non-Number or out-of-range index throws here.
        items[(itemIndex as Number).toInt()]
        return null
    }

}
