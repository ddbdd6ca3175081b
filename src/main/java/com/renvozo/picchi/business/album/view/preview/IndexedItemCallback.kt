package com.renvozo.picchi.business.album.view.preview

import app.album.mode.MediaItem2

/**
 * Item id is the lazy list key, so ids must be unique in the list.
 */
internal class IndexedItemCallback : (Int, MediaItem2) -> Long {
    override fun invoke(unusedIndex: Int, item: MediaItem2): Long = item.id
}
