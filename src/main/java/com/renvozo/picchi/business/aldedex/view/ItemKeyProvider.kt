/*
 * Supplies the lazy list's per-index contentType. Returning null gives every row the same type.
 */
package com.renvozo.picchi.business.aldedex.view

import app.pridara.AldeDexMenuTab

class ItemKeyProvider(val items: ArrayList<AldeDexMenuTab>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        // 所有条目共用同一种 contentType。
        return null
    }
}
