/*
 * Turns an (index, tab) function into the index-only form the lazy list expects, by fetching
 * items[index] and passing both.
 */
package com.renvozo.picchi.business.aldedex.view

import app.pridara.AldeDexMenuTab

class IndexedItemInvoker(
    val itemContent: (Int, AldeDexMenuTab) -> Any,
    val items: ArrayList<AldeDexMenuTab>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return itemContent.invoke(index, items[index])
    }
}
