package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.z0_2
import app.pridara.AldeDexMenuTab

class IndexedItemInvoker(
    val itemContent: z0_2,
    val items: ArrayList<AldeDexMenuTab>
) : (Int) -> Any {
    /**
     * Builds the key from the index and its tab, so index must be below items.size.
     */
    override fun invoke(index: Int): Any {
        return itemContent.invoke(index, items[index])
    }
}
