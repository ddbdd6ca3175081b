/*
 * Fills a LazyListScope with one item per menu entry. The key, content-type and content functions
 * are all built from the same items list, so each index refers to the same entry in all three.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.lazy.LazyListScope
import menumodel.NativeEditMenuItemModel

class AldeDexMenuLazyRow(
    private val selectedKey: String,
    private val menuKey: String,
    private val items: ArrayList<NativeEditMenuItemModel>,
    private val onItemClick: (NativeEditMenuItemModel) -> Unit,
    private val enabled: Boolean
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // ViewItemKeyFunction maps an entry to its item.key. It is handed to ItemKeyFunction
        // together with the list.
        val itemKey = ViewItemKeyFunction()
        scope.items(
            count = items.size,
            key = ItemKeyFunction(itemKey, items),
            contentType = ItemContentTypeFunction(items),
            itemContent = ComposableItemContent(selectedKey, menuKey, items, onItemClick, enabled)
        )
    }
}
