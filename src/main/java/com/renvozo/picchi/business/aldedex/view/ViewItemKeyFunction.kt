/*
 * Maps a menu entry to its item.key and ignores the entry's index.
 */
package com.renvozo.picchi.business.aldedex.view

import menumodel.NativeEditMenuItemModel

class ViewItemKeyFunction : (Int, NativeEditMenuItemModel) -> Any {
    override fun invoke(index: Int, viewItem: NativeEditMenuItemModel): Any {
        return viewItem.item.key
    }
}
